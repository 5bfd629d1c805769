/*
 * Shows a comment toggle button and the comment count for one recommendation, which is identified
 * by the recom id in its arguments and served by the list presenter as the COMMENT_MENU page. The
 * button's view tag holds the expanded state as a Boolean and starts false in onCreateView. Each
 * click asks the presenter to set comment loading to the opposite value, then flips the tag. The
 * presenter pushes the recommendation in through setRecommendation, which updates the count.
 */
package com.dorlarel.application.presentation.fragment;

import static com.dorlarel.application.framework.util.Preconditions.checkArgument;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.RecomItemView;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.presentation.base.BaseCategoriesFragment;

/**
 * Comment menu fragment of a recommendation showing:
 * - a button toggling the comments
 * - the comment count
 */
public class CommentMenuFragment extends BaseCategoriesFragment implements View.OnClickListener,
        RecomItemView {

    private ImageButton commentButton;
    private TextView commentCountView;

    public CommentMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param recomId the recommendation id, must not be empty.
     * @return A new instance of fragment CommentMenuFragment.
     */
    public static CommentMenuFragment newInstance(String recomId) {
        // TextUtils.isEmpty treats null as empty, so both null and "" are rejected here.
        checkArgument(!TextUtils.isEmpty(recomId), "recomId cannot be empty");
        Bundle args = new Bundle();
        args.putString("recom_id", recomId);
        CommentMenuFragment fragment = new CommentMenuFragment();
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
        View root = inflater.inflate(R.layout.fragment_comment_menu, container, false);
        commentButton = (ImageButton) root.findViewById(R.id.btn_comment);
        // The tag must already be a Boolean before the first click, because onClick casts and
        // unboxes it.
        commentButton.setTag(false);
        commentButton.setOnClickListener(this);
        commentCountView = (TextView) root.findViewById(R.id.tv_comment_count);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }


    @Override
    public ContentPage getPage() {
        return ContentPage.COMMENT_MENU;
    }

    @Override
    public String getRecomId() {
        return getArguments().getString("recom_id");
    }

    @Override
    public void onClick(View v) {
        if (hasPresenter()) {
            switch (v.getId()) {
                case R.id.btn_comment:
                    // Example: tag false means collapsed, so the presenter gets true and the tag
                    // becomes true. The next click sends false and restores the tag to false.
                    // Without a presenter the tag is not flipped.
                    boolean expanded = (Boolean) v.getTag();
                    getPresenter().setCommentLoading(!expanded);
                    v.setTag(!expanded);
                default:
                    break; // do nothing
            }
        }
    }

    @Override
    public void setRecommendation(Recommendation recom) {
        // A null recommendation or missing stats leaves the previously shown count unchanged.
        if (recom != null) {
            Recommendation.Stats stats = recom.getStats();
            if (stats != null) {
                commentCountView.setText(String.valueOf(stats.comments));
            }
        }
    }

}
