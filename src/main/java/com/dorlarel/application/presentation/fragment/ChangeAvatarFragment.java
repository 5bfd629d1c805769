/*
 * Lets the user pick and confirm a new avatar through the user-center presenter, which drives the
 * view back through the AvatarTarget callbacks. Tapping the avatar image asks the presenter to
 * pick an image for the CHANGE_AVATAR page. The presenter then pushes the chosen path into
 * setName, which renders it by wrapping the path in a minimal User model. The check button
 * triggers the upload, and the presenter enables it through setHasAvatar. Upload state and percent
 * go to the activity's ViewContract when one is present, clicks are ignored until a presenter is
 * attached, and the person id comes from the arguments written by newInstance.
 */
package com.dorlarel.application.presentation.fragment;

import static com.dorlarel.application.framework.util.Preconditions.checkNotNull;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.AvatarTarget;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;
import com.dorlarel.application.presentation.base.UserCenterPresenterFragment;
import com.dorlarel.application.presentation.view.DorlarelImageView;

import dorlarel.data.api.entities.entity.AvatarEntity;
import dorlarel.data.api.entities.entity.PersonEntity;

/**
 * Internal fragment providing basic avatar change task:
 * - Choose a new avatar image.
 */
public class ChangeAvatarFragment extends UserCenterPresenterFragment implements View.OnClickListener, AvatarTarget {


    DorlarelImageView avatarView;
    ImageButton checkButton;

    /**
     * Stores the id under "user_id", the key getPersonId reads back. A null id fails checkNotNull
     * before any fragment is created.
     */
    public static ChangeAvatarFragment newInstance(String personId) {
        checkNotNull(personId, "userId cannot be null");
        Bundle args = new Bundle();
        args.putString("user_id", personId);
        ChangeAvatarFragment fragment = new ChangeAvatarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ChangeAvatarFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_avatar, container, false);
        // The image view is made clickable so taps on it reach onClick, which routes them to image
        // picking.
        avatarView = (DorlarelImageView) root.findViewById(R.id.iv_avatar);
        avatarView.setClickable(true);
        avatarView.setOnClickListener(this);
        checkButton = (ImageButton) root.findViewById(R.id.imgbtn_check);
        checkButton.setOnClickListener(this);
        return root;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (hasPresenter()) {
            switch (v.getId()) {
                case R.id.iv_avatar:
                    // Passes the name of the same page type that getPageType returns, so the pick
                    // request and this page share one identifier.
                    getPresenter().pickImage(PageType.CHANGE_AVATAR.name());
                    break;
                case R.id.imgbtn_check:
                    // Confirmation carries no data here. The chosen image is whatever the
                    // presenter last pushed through setName.
                    getPresenter().changeAvatar();
                    break;
                default:
                    break; // do nothing
            }
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.CHANGE_AVATAR;
    }

    @Override
    public String getPersonId() {
        return getArguments().getString("user_id");
    }

    /**
     * The value received here is an image path rather than a name, and it is shown at once as the
     * avatar preview.
     */
    @Override
    public void setName(String imagePath) {
        showAvatar(imagePath);
    }

    @Override
    public void setUploading(boolean loading) {
        if (getViewContract() != null) {
            // The percent dialog shows without a cancel listener. Without the activity's
            // ViewContract, the call is skipped.
            getViewContract().showProgress(loading, (DialogInterface.OnCancelListener) null);
        }
    }

    @Override
    public void setProgress(int progress) {
        // Progress updates are dropped without the activity's ViewContract.
        if (getViewContract() != null) {
            getViewContract().setProgressPercent(progress);
        }
    }

    /**
     * checkButton is assigned only in onCreateView, so the presenter must call this after the view
     * has been created.
     */
    @Override
    public void setHasAvatar(boolean enabled) {
        checkButton.setEnabled(enabled);
    }

    private void showAvatar(String avatarPath) {
        avatarView.setAvatarMode(true);
        avatarView.loadAvatar(buildAvatarModel(avatarPath));
    }

    /**
     * Builds a user model carrying only the given avatar url.
     *
     * @return the user model representation.
     */
    private User buildAvatarModel(String avatarPath) {
        // The person entity only carries the avatar url into applyMiniProfile. Its other fields
        // are left unset.
        PersonEntity person = new PersonEntity();
        AvatarEntity avatar = new AvatarEntity();
        avatar.url = avatarPath;
        person.avatar = avatar;
        User ret = new User();
        ret.applyMiniProfile(person);
        return ret;
    }
}
