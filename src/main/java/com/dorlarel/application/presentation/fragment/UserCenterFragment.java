/*
 * Profile screen for one user, whose id is kept in the arguments bundle. onCreateView looks up the
 * views and sets the starting state: the follow spinner and cover menu overlay are gone, and the
 * follow checkbox is hidden and unclickable. It routes taps to onClick, which turns them into
 * presenter calls. The presenter pushes state back through the PersonTarget methods: setPerson
 * binds name, bio, city, counts and follow state; setEditable and setFollowLoading control the
 * follow checkbox; setCoverMenuVisible animates the cover menu; the upload methods go to the
 * activity's ViewContract.
 */
package com.dorlarel.application.presentation.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PersonTarget;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.UserCenterPresenterFragment;

public class UserCenterFragment extends UserCenterPresenterFragment implements View.OnClickListener, PersonTarget{

    /**
     * View references are assigned in onCreateView, so the PersonTarget setters need the view to
     * exist.
     */
    TextView nameView;
    TextView briefView;
    TextView cityView;
    TextView followersView;
    TextView followingsView;
    TextView recomCountView;
    CheckBox followCheckBox;
    ProgressBar progressBar;
    ImageButton goBottomButton;
    ViewGroup recomCountContainer;
    ViewGroup changeCoverContainer;
    ViewGroup changeCoverMenuContainer;
    ViewGroup changeCoverMenu;

    Button changeCoverButton;
    Button cancelButton;

    /**
     * The id is stored under "user_id" and read back by getPersonId. A null id is rejected here.
     */
    public static UserCenterFragment newInstance(final String userId) {

        Preconditions.checkNotNull(userId, "userId cannot be null");

        final Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);

        final UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_center, container, false);

        nameView = (TextView) view.findViewById(R.id.tv_name);
        briefView = (TextView) view.findViewById(R.id.tv_brief);
        cityView = (TextView) view.findViewById(R.id.tv_city);
        followersView = (TextView) view.findViewById(R.id.tv_followers);
        followersView.setOnClickListener(this);
        followingsView = (TextView) view.findViewById(R.id.tv_followings);
        followingsView.setOnClickListener(this);
        recomCountView = (TextView) view.findViewById(R.id.tv_recom_count);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_follow);
        goBottomButton = (ImageButton) view.findViewById(R.id.imgbtn_go_bottom);
        // The follow spinner stays hidden until setFollowLoading(true).
        progressBar.setVisibility(View.GONE);

        followCheckBox = (CheckBox) view.findViewById(R.id.btn_follow);
        // The follow checkbox starts hidden and ignoring taps; setEditable(true) shows it and
        // makes it clickable.
        followCheckBox.setClickable(false);
        followCheckBox.setVisibility(View.INVISIBLE);
        followCheckBox.setOnClickListener(this);
        goBottomButton.setOnClickListener(this);

        recomCountContainer = (ViewGroup) view.findViewById(R.id.ly_recom_count_container);
        recomCountContainer.setOnClickListener(this);

        changeCoverContainer = (ViewGroup)view.findViewById(R.id.ly_change_cover);
        // Clickable so that the container takes the tap and onClick can open the cover menu.
        changeCoverContainer.setClickable(true);
        changeCoverContainer.setOnClickListener(this);

        changeCoverMenuContainer = (ViewGroup)view.findViewById(R.id.ly_change_cover_menu_container);
        // The overlay consumes taps while it is shown, and a tap on it closes the menu, just like
        // the cancel button.
        changeCoverMenuContainer.setClickable(true);
        changeCoverMenuContainer.setOnClickListener(this);
        // The dimmed menu overlay starts hidden; setCoverMenuVisible reveals it.
        changeCoverMenuContainer.setVisibility(View.GONE);

        changeCoverMenu = (ViewGroup)view.findViewById(R.id.ly_change_cover_menu);

        changeCoverButton = (Button)view.findViewById(R.id.btn_change_cover);
        changeCoverButton.setOnClickListener(this);

        cancelButton = (Button)view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean isLoadingEnabled() {

        return false;
    }

    @Override
    public void onClick(View v) {

        // Every tap is ignored while no presenter is attached.
        if(hasPresenter()){

            switch (v.getId()) {
                case R.id.btn_cancel:
                    getPresenter().closeCoverMenu();
                    break;

                case R.id.ly_change_cover:
                    getPresenter().openCoverMenu();
                    break;

                case R.id.tv_followers:
                    // The followers count has its own presenter call, onNothing; the
                    // recommendation count and the go-bottom button share openPage.
                    getPresenter().onNothing();
                    break;

                case R.id.ly_recom_count_container:
                    getPresenter().openPage();
                    break;

                case R.id.imgbtn_go_bottom:
                    getPresenter().openPage();
                    break;

                case R.id.ly_change_cover_menu_container:
                    getPresenter().closeCoverMenu();
                    break;

                case R.id.btn_change_cover:
                    // The page type travels as its enum name, the string "USER_CENTER".
                    getPresenter().pickImage(PageType.USER_CENTER.name());
                    break;

                case R.id.btn_follow:
                    // CompoundButton toggles its checked state before calling the click listener,
                    // so this passes the new state: tapping an unchecked box sends true.
                    getPresenter().onFollowChanged(followCheckBox.isChecked());
                    break;

            }
        }

    }


    @Override
    public PageType getPageType() {

        return PageType.USER_CENTER;
    }
    @Override
    public String getPersonId() {
        return getArguments().getString("user_id");
    }

    @Override
    public void setPerson(User user) {
       bindUser(user);
    }

    @Override
    public void setEditable(boolean enable) {

        // Only the true branch makes the checkbox clickable; the false branch hides it and leaves
        // its clickability as it was.
        if (enable) {
            followCheckBox.setVisibility(View.VISIBLE);
            followCheckBox.setClickable(true);
        } else {
            followCheckBox.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFollowLoading(boolean loading) {
        // While loading, the spinner shows, taps are blocked and the label is blanked to a single
        // space. The label comes back only when bindFollowState runs again through setPerson.
        if(loading ){
            progressBar.setVisibility(View.VISIBLE);
            followCheckBox.setClickable(false);
            followCheckBox.setText(" ");
        }
        else{
            progressBar.setVisibility(View.GONE);
            followCheckBox.setClickable(true);
        }
    }

    @Override
    public void setCoverMenuVisible(boolean show) {
        if (show) {
            // The overlay is made visible before the animations start so the fade-in and slide-up
            // can be seen; it fades in while the menu slides in from the bottom.
            changeCoverMenuContainer.setVisibility(View.VISIBLE);

            Animation thisAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_alpha_in);
            thisAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    changeCoverMenuContainer.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {}

                @Override
                public void onAnimationEnd(Animation arg0) {}
            });

            changeCoverMenuContainer.startAnimation(thisAnimation);
            changeCoverMenu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        } else {


            // Hiding runs in reverse: the menu slides out and the overlay fades out.
            changeCoverMenu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));

            Animation thisAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_alpha_out);
            thisAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    // Taps on the fading overlay are disabled at the start so they cannot fire
                    // closeCoverMenu again.
                    changeCoverMenuContainer.setClickable(false);
                }
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }
                @Override
                public void onAnimationEnd(Animation arg0) {
                    // The overlay is removed only when the fade ends; setting it to GONE earlier
                    // would cut the animation short.
                    changeCoverMenuContainer.setVisibility(View.GONE);
                }
            });
            changeCoverMenuContainer.startAnimation(thisAnimation);
        }

    }

    private void bindUser(User user) {
        // A null user leaves every field unchanged.
        if (user != null) {

            nameView.setText(user.getNickname());
            briefView.setText(user.getBio());
            // A null city keeps the previous text; otherwise the city is wrapped in the
            // label_come_from string.
            if(user.getCity() != null){
                cityView.setText(getString(R.string.label_come_from, user.getCity() ));
            }
            bindCounts(user.getStats());
            // The first flag sets the checked state; the second matters only when the first is
            // true.
            bindFollowState(user.isFollowedBy(), user.isFollowing());
        }
    }

    /**
     * Three outcomes: (false, any) gives an unchecked box labelled label_follow; (true, false)
     * gives a checked box labelled label_followed; (true, true) gives a checked box labelled
     * label_followed_each_other.
     */
    private void bindFollowState(boolean follow, boolean mutual) {
            if(!follow){
                followCheckBox.setChecked(false);
                followCheckBox.setText(getString(R.string.label_follow));
            }
            else{
                followCheckBox.setChecked(true);
                if (!mutual) {
                    followCheckBox.setText(getString(R.string.label_followed));

                } else {
                    followCheckBox.setText(getString(R.string.label_followed_each_other));
                }
            }

    }

    private void bindCounts(User.UserStats stats) {
        // Null stats leave the counts as they were. The recommendation count is shown as a bare
        // number, so 12 becomes "12", while the other two counts use formatted labels.
        if (stats != null) {
            followersView.setText(getString(R.string.label_followers, stats.followersCount));
            followingsView.setText(getString(R.string.label_followings, stats.followingCount));
            recomCountView.setText(String.valueOf(stats.recommendationsCount));
        }
    }

    @Override
    public void setUploadLoading(boolean loading) {
        if(getViewContract() != null){
            // No cancel listener is passed. Nothing is shown without the activity's ViewContract.
            getViewContract().showProgress(loading, (DialogInterface.OnCancelListener) null);
        }
    }

    @Override
    public void setUploadProgress(int progress) {
        // The percentage is forwarded to the ViewContract as is; without a contract it is dropped.
        if(getViewContract() != null){
            getViewContract().setProgressPercent(progress);
        }
    }
}
