package com.dorlarel.application.presentation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.dorlarel.application.R;

/**
 * Feed page (square, subscriptions, a category): the recommendation list in a pull-to-refresh
 * layout. Pulling reloads the first page; scrolling to the list's end loads the next one.
 */
public abstract class BaseFeedFragment extends RecomFragment {

    CanRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feed, container, false);

        refreshLayout = (CanRefreshLayout) root.findViewById(R.id.ly_refresh);
        refreshLayout.setOnRefreshListener(new com.canyinghao.canrefresh.c_2() {
            @Override
            public void a() {
                if (hasPresenter()) {
                    getPresenter().refresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.canyinghao.canrefresh.b_2() {
            @Override
            public void a() {
                if (hasPresenter()) {
                    getPresenter().loadMore();
                }
            }
        });
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load that ends while the page is paused is not reported to it, so both indicators
        // end here, as setRefreshing(false) and setLoadingMore(false) end them.
        refreshLayout.c();
        refreshLayout.d();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            refreshLayout.c();
        }
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            refreshLayout.d();
        }
    }
}
