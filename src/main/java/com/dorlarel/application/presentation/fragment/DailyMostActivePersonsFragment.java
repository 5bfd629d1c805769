package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.RankListTarget;
import com.dorlarel.application.presentation.base.FollowablePersonListFragment;

/**
 * Fragment showing the daily most active persons rank.
 */
public class DailyMostActivePersonsFragment extends FollowablePersonListFragment implements View.OnClickListener, RankListTarget {

    CanRefreshLayout refreshLayout;
    ImageButton rankingRuleButton;

    public DailyMostActivePersonsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DailyMostActivePersons.
     */
    public static DailyMostActivePersonsFragment newInstance() {
        Bundle args = new Bundle();
        DailyMostActivePersonsFragment fragment = new DailyMostActivePersonsFragment();
        // An empty bundle still makes getArguments() non-null for code that reads it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same two calls are made by setEmpty(false) and setLoadingState(false), so a
        // pause leaves the layout as if both had finished.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_daily_most_active_persons, container, false);

        refreshLayout = (CanRefreshLayout) root.findViewById(R.id.ly_refresh);
        rankingRuleButton = (ImageButton)root.findViewById(R.id.imgbtn_ranking_rule);
        rankingRuleButton.setOnClickListener(this);

        setupRefresh();
        return root;
    }

    void setupRefresh() {
        // Only pull-to-refresh is wired. Load-more is switched off below.
        refreshLayout.setOnRefreshListener(new CanRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh request runs one second after the pull. The presenter is checked
                // again then, because it may have gone in the meantime.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasPresenter()) {
                            getPresenter().onLoad();
                        }
                    }
                }, 1000);
            }
        });
        refreshLayout.setLoadMoreEnabled(false);
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void setEmpty(boolean refreshing) {
        if (!refreshing) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void setLoadingState(boolean loadingMore){
        if (!loadingMore) {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.DAILY_RANK;
    }

    @Override
    public String getPersonId(){
        // The daily rank belongs to no single person, so no id is given.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imgbtn_ranking_rule:
                // This click is not guarded by hasPresenter like the others: the ranking-rule
                // dialog belongs to the activity, and nothing happens without one.
                if(getViewContract() != null){
                    getViewContract().showRankingRuleDialog();
                }
                break;
            default:
                break; // do nothing
        }
    }
}
