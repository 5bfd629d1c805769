/*
 * Lists the comments on one recommendation for the COMMENTS_ON_RECOM page and lets the user post a
 * comment, reply to an actor, or delete a comment through the list presenter. Reply state lives in
 * view tags on the input: replyTo prefixes the text with "@name:" and records the actor id and
 * name. The send action strips that prefix before calling onReplyComment with the id, or with null
 * when the prefix is gone. Selecting a comment stores its id on the delete button and asks the
 * presenter to show the bottom menu; the delete button later sends that id back. Only load-more
 * paging is enabled, and each request reaches the presenter one second after the gesture.
 */
package com.dorlarel.application.presentation.fragment;

import static com.dorlarel.application.framework.util.Preconditions.checkArgument;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.CommentsView;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.presentation.base.BaseCommentsFragment;

/**
 * Fragment listing the comments on a recommendation, with:
 * - an input for a new comment or a reply to another actor
 * - a bottom menu for deleting a comment
 */
public class CommentsOnRecomFragment extends BaseCommentsFragment implements View.OnClickListener,
        CommentsView {

    CanRefreshLayout refreshLayout;
    EditText inputView;
    ViewGroup rootView;
    ViewGroup bottomMenu;
    ViewGroup deleteCommentContainer;
    Button deleteCommentButton;
    Button cancelButton;

    public CommentsOnRecomFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param recomId the recommendation id, must not be empty.
     * @return A new instance of fragment CommentsOnRecomFragment.
     */
    public static CommentsOnRecomFragment newInstance(String recomId) {
        // TextUtils.isEmpty treats null as empty, so both null and "" are rejected here.
        checkArgument(!TextUtils.isEmpty(recomId), "recomId cannot be empty");
        Bundle args = new Bundle();
        args.putString("recom_id", recomId);
        CommentsOnRecomFragment fragment = new CommentsOnRecomFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_comments_on_recom, container, false);
        // The whole content stays hidden until the presenter calls setCommentLoading(true).
        rootView = (ViewGroup) root.findViewById(R.id.root);
        rootView.setVisibility(View.GONE);
        refreshLayout = (CanRefreshLayout) root.findViewById(R.id.ly_refresh);
        inputView = (EditText) root.findViewById(R.id.et_input);
        // Only the IME send action is consumed. Other actions return false, so the editor's
        // default handling still runs.
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    if(hasPresenter()){
                        // Both tags are null until replyTo has run. In that case isReplyPrefixed
                        // is false and the text goes out as a plain comment.
                        String replyTo = (String)inputView.getTag(R.id.tag_reply_to_actor_name);
                        String replyToId = (String)inputView.getTag(R.id.tag_reply_to_actor_id);
                        // Example: after replyTo("42", "Ann"), the text "@Ann:hi" sends "hi" with
                        // id "42". If the user erased the prefix and typed "hi", the reply target
                        // is dropped and null is sent instead.
                        if(isReplyPrefixed(v.getText().toString(), replyTo)){
                            getPresenter().onReplyComment(
                                    stripReplyPrefix(v.getText().toString(), replyTo),
                                    replyToId);
                        }else{
                            getPresenter().onReplyComment(v.getText().toString(), null);
                        }

                    }
                    // The input is cleared whether or not a presenter received the text. The reply
                    // tags are left in place, so a later replyTo strips prefixes using the last
                    // actor name.
                    v.setText("");
                    handled = true;
                }
                return handled;
            }
        });
        bottomMenu = (ViewGroup) root.findViewById(R.id.ly_bottom_menu);
        bottomMenu.setClickable(true);
        bottomMenu.setOnClickListener(this);
        bottomMenu.setVisibility(View.GONE);
        deleteCommentContainer = (ViewGroup) root.findViewById(R.id.ly_delete_comment_container);
        deleteCommentButton = (Button) root.findViewById(R.id.btn_delete_comment);
        deleteCommentButton.setOnClickListener(this);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        setupLoadMore();
        return root;
    }

    /**
     * Pull-to-refresh is switched off, so this layout only pages. A load-more gesture calls
     * loadMore one second later, and the call is skipped if no presenter is attached by then.
     */
    void setupLoadMore() {
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setOnLoadMoreListener(new CanRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(hasPresenter()){
                            getPresenter().loadMore();
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending both indicators on pause matches what setRefreshing(false) and
        // setLoadingMore(false) would do.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }


    @Override
    public ContentPage getPage() {
        return ContentPage.COMMENTS_ON_RECOM;
    }

    @Override
    public String getRecomId() {
        return getArguments().getString("recom_id");
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // A true value does nothing here; only false ends the refresh indicator.
        if (!refreshing) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void setLoadingMore(boolean loadingMore){
        if (!loadingMore) {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void replyTo(String actorId, String actorName) {
        // Any earlier reply prefix is stripped first, so switching targets replaces it instead of
        // stacking. Example: text "@Ann:hi" with name tag Ann, then replyTo("7", "Bob"), gives
        // "@Bob:hi".
        String newContent = '@' + actorName + ':' + stripReplyPrefix(inputView.getText().toString(), (String) inputView.getTag(R.id.tag_reply_to_actor_name));
        inputView.setText(newContent);
        inputView.setSelection(inputView.getText().length());
        // The tags are written after the text is rebuilt, so the strip above still used the
        // previous actor name.
        inputView.setTag(R.id.tag_reply_to_actor_id, actorId);
        inputView.setTag(R.id.tag_reply_to_actor_name, actorName);
    }

    @Override
    public void showCommentHint(String commentId){
        // The menu is not shown here directly. The comment id is stored on the delete button even
        // when no presenter exists.
        if(hasPresenter()){
            getPresenter().showCommentInput();
        }
        deleteCommentButton.setTag(R.id.tag_comment_id, commentId);
    }

    @Override
    public void setCommentInputVisible(boolean visible) {
        // Showing sets VISIBLE before the fade-in starts. Hiding turns off clicks when the
        // fade-out starts and sets GONE only when it ends, so the menu stays drawn while it fades.
        if (visible) {
            bottomMenu.setVisibility(View.VISIBLE);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_alpha_in);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bottomMenu.setClickable(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomMenu.startAnimation(fadeInAnimation);
            deleteCommentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        } else {
            deleteCommentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_alpha_out);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bottomMenu.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomMenu.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomMenu.startAnimation(fadeOutAnimation);
        }
    }

    @Override
    public void setCommentLoading(boolean visible){
        if(visible){
            rootView.setVisibility(View.VISIBLE);
        }else{
            rootView.setVisibility(View.GONE);
        }
    }

    public static boolean isReplyPrefixed(String content, String actorName){
        return  content.length() > 0 &&
                content.charAt(0) == '@' &&
                actorName != null &&
                content.startsWith('@' + actorName + ':');
    }

    public static String stripReplyPrefix(String content, String actorName){
        if(content.length() > 0 && content.charAt(0) == '@'){
            if(actorName != null){
                String prefix = '@' + actorName + ':';
                if(content.startsWith(prefix)){
                    // the prefix is plain text, not a pattern
                    content = content.substring(prefix.length());
                }
            }
        }
        return content;
    }

    @Override
    public void onClick(View v) {
        if (hasPresenter()) {
            switch (v.getId()) {
                // Cancel and a tap on the menu backdrop both ask the presenter to hide the menu
                // rather than hiding it locally.
                case R.id.btn_cancel:
                    getPresenter().hideCommentInput();
                    break;
                case R.id.ly_bottom_menu:
                    getPresenter().hideCommentInput();
                    break;
                case R.id.btn_delete_comment:{
                    // The id is whatever showCommentHint stored last, or null if it never ran.
                    String commentId = (String)deleteCommentButton.getTag(R.id.tag_comment_id);
                    getPresenter().onRemoveComment(commentId);
                    break;
                }
                default:
                    break; // do nothing
            }
        }
    }
}
