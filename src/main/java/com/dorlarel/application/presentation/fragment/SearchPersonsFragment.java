/*
 * Person search list that pages only by pulling up. Pull-to-refresh is turned off, and each
 * load-more gesture calls loadSearchPersons on the presenter after a one-second delay. The
 * presenter reports back through setEmpty and setLoadingState, which end the refresh and load-more
 * states of the CanRefreshLayout. onPause ends both as well.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.RankTarget;
import com.dorlarel.application.presentation.base.FollowablePersonListFragment;

public class SearchPersonsFragment extends FollowablePersonListFragment
        implements RankTarget {
    public static SearchPersonsFragment newInstance() {
        // The bundle stays empty. getPersonId returns null instead of reading from it.
        Bundle args = new Bundle();

        SearchPersonsFragment fragment = new SearchPersonsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    CanRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search_persons, container, false);

        refreshLayout = (CanRefreshLayout) rootView.findViewById(R.id.ly_refresh);
        // This must run after the findViewById above, because setupLoadMore uses refreshLayout.
        setupLoadMore();
        return rootView;
    }

    void setupLoadMore() {
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setOnLoadMoreListener(new CanRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadSearchPersons runs 1000 ms after the load-more callback, and only if a presenter is
                // attached by then.
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (hasPresenter()) {
                            getPresenter().loadSearchPersons();
                        }
                    }
                }, 1000L);
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh or load-more in progress, so the layout is not left in a loading state
        // when the page returns.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }

    @Override
    public PageType getPageType() {
        return PageType.SEARCH_PERSONS;
    }



    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void setEmpty(boolean empty) {
        // Only a non-empty result ends the refresh state. An empty one leaves it unchanged.
        if (!empty) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public String getPersonId() {
        return null;
    }

    @Override
    public void setLoadingState(boolean loading) {
        // Only the end of a load acts here, by completing load-more. The start of a load changes
        // nothing.
        if (!loading) {
            refreshLayout.loadMoreComplete();
        }
    }
}
