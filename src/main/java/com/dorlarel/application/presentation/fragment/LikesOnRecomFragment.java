/*
 * Shows who liked one recommendation, with a like toggle and a like count above a horizontally
 * refreshing list. newInstance stores the recommendation id in the arguments, and getRecomId reads
 * it back for each like toggle. Pull-to-refresh and load-more gestures reach the presenter after a
 * one-second delay. The presenter ends them through setRefreshing(false) and
 * setLoadingMore(false), and onPause ends both as well. When the presenter reports a toggle
 * through onLikeToggled, the list is refreshed.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.canyinghao.canrefresh.CanRefreshHorizontalLayout;
import com.canyinghao.canrefresh.CanRefreshLayout.OnLoadMoreListener;
import com.canyinghao.canrefresh.CanRefreshLayout.OnRefreshListener;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.LikesOnRecomView;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.PersonListFragment;

public class LikesOnRecomFragment extends PersonListFragment implements LikesOnRecomView {

    public static LikesOnRecomFragment newInstance(String recomId) {
        // A null or empty id is rejected here, so a fragment built this way has a non-empty id for
        // getRecomId.
        Preconditions.checkArgument(!TextUtils.isEmpty(recomId), "recomId cannot be empty");
        Bundle args = new Bundle();
        args.putString("recom_id", recomId);

        LikesOnRecomFragment fragment = new LikesOnRecomFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /*
     * Layout views
     * */

    CanRefreshHorizontalLayout refreshLayout;

    private ToggleButton likeToggle;
    private TextView likeCountView;



    /*
    * Life cycles
    *  */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_likes_on_recom, container, false);
        refreshLayout = (CanRefreshHorizontalLayout) v.findViewById(R.id.ly_refresh);

        likeToggle = (ToggleButton) v.findViewById(R.id.tgbtn_like);
        likeCountView = (TextView) v.findViewById(R.id.tv_like_num);

        // Both binders use the views found just above, so they must run after those lookups.
        bindLikeToggle();

        bindRefreshListeners();

        return v;
    }

    void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh is sent 1000 ms after the gesture. The presenter is checked when the
                // delay ends, so if none is attached by then the gesture does nothing and the
                // refresh indicator is only closed by onPause or setRefreshing.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasPresenter()) {
                            getPresenter().refresh();
                        }
                    }
                }, 1000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the same one-second delay as refresh. The load-more is dropped if no
                // presenter is attached when the delay ends.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasPresenter()) {
                            getPresenter().loadMore();
                        }
                    }
                }, 1000);
            }
        });
    }


    private void bindLikeToggle() {
        likeToggle.setEnabled(true);
        likeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPresenter()) {
                    // ToggleButton has flipped its checked state before the click listener runs,
                    // so this sends the state the user asked for.
                    getPresenter().onLikeToggled(getRecomId(), likeToggle.isChecked());
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();

        // These are the same two calls made by setRefreshing(false) and
        // setLoadingMore(false), so both indicators end when the page pauses.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }


    @Override
    public void setRecommendation(Recommendation recom) {
        bindRecomInfo(recom);
    }


    @Override
    public void onLikeToggled() {
        // Reloads the list after a toggle is reported. Nothing happens without a presenter.
        if (hasPresenter()) {
            getPresenter().refresh();
        }
    }

    private void bindRecomInfo(Recommendation info) {
        if (info != null) {
            bindLikeState(info.getStats(), info.isLiked());
        }
    }


    /**
     * The count text changes only when stats exist, but the toggle is set either way. setChecked
     * does not fire the click listener, so this sends no new onLikeToggled. Example: with
     * stats.likes of 12, label_like_num is formatted with 12.
     */
    private void bindLikeState(Recommendation.Stats stats, boolean liked) {
        if (stats != null) {
            likeCountView.setText(getString(R.string.label_like_num, stats.likes));
        }
        likeToggle.setChecked(liked);
    }


    /*
    * Contract
    * */

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }


    @Override
    public ContentPage getPage() {
        return ContentPage.LIKES_ON_RECOM;
    }

    @Override
    public String getRecomId() {
        return getArguments().getString("recom_id");
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the false case acts. Passing true leaves the layout as it is.
        if (!refreshing) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        // As with refreshing, only the end of loading is handled.
        if (!loadingMore) {
            refreshLayout.loadMoreComplete();

        }
    }
}
