/*
 * Top navigation bar with search, subscription, square, ranking and user-centre buttons. The
 * navigation controller decides which tabs appear through showTabs. showTabs hides all five, shows
 * and optionally selects the listed ones, and records which item each shown button stands for. A
 * click looks that item up and passes it, with the button's view state, to the navigation
 * listener. Errors go to the hosting ViewContract as a dialog.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.NavigationController.NavItem;
import com.dorlarel.application.framework.presenter.NavigationController.TabDisplay;
import com.dorlarel.application.framework.util.ViewUtils;
import com.dorlarel.application.presentation.base.NavigationFragment;

import java.util.HashMap;
import java.util.Map;

public class TopMenuFragment extends NavigationFragment
        implements View.OnClickListener
        , TabDisplay {

    public static TopMenuFragment newInstance() {
        return new TopMenuFragment();
    }

    //定义每个按钮的index
    static final Map<NavItem, Integer> menuIdByItem = new HashMap<>();
    static {
        // Static and shared by every instance, this maps each NavItem the bar can show to its
        // button id. showTabs needs an entry for every item it receives, because the looked-up
        // value is unboxed to int.
        menuIdByItem.put(NavItem.SEARCH, R.id.imgbtn_search);
        menuIdByItem.put(NavItem.SUBSCRITION, R.id.btn_subscription);
        menuIdByItem.put(NavItem.SQUARE, R.id.btn_square);
        menuIdByItem.put(NavItem.RANKING, R.id.btn_ranking);
        menuIdByItem.put(NavItem.USER_CENTER, R.id.imgbtn_user_center);
    }
    /**
     * Reverse lookup kept per instance and filled only by showTabs. A click before any showTabs
     * gives the listener a null item. Entries are not removed when a later call hides a tab.
     */
    private Map<Integer, NavItem> itemByMenuId = new HashMap<>();

    ImageButton searchButton;
    Button subscriptionButton;
    Button squareButton;
    Button rankingButton;
    ImageButton userCenterButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_top_menu, container, false);

        //tab 搜索按钮
        searchButton = (ImageButton) v.findViewById(R.id.imgbtn_search);
        searchButton.setOnClickListener(this);

        //tab 订阅按钮
        subscriptionButton = (Button)v.findViewById(R.id.btn_subscription);
        subscriptionButton.setOnClickListener(this);

        //tab 广场按钮
        squareButton = (Button)v.findViewById(R.id.btn_square);
        squareButton.setOnClickListener(this);

        //tab 排行按钮
        rankingButton = (Button)v.findViewById(R.id.btn_ranking);
        rankingButton.setOnClickListener(this);

        //tab 个人中心按钮
        userCenterButton = (ImageButton) v.findViewById(R.id.imgbtn_user_center);
        userCenterButton.setOnClickListener(this);

        return v;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if(hasListener()) {
            switch (v.getId()) {
                //搜索按钮
                case R.id.imgbtn_search:
                case R.id.btn_subscription:
                case R.id.btn_square:
                case R.id.btn_ranking:
                case R.id.imgbtn_user_center:
                    // All five buttons share this branch. The listener receives the item that
                    // showTabs recorded for this id.
                    getListener().onItemSelected(itemByMenuId.get(v.getId()), ViewUtils.getViewState(v));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void showTabs(NavItem[] items, NavItem checkedItem) {
        //隐藏所有项
        hideAllMenuItems();

        //对需要显示的项进行一一显示
        for(NavItem item : items) {
            int id = menuIdByItem.get(item);
            // Looked up through the activity rather than this fragment's view, so the bar must be
            // in the activity's hierarchy when this runs.
            View menuItem = getActivity().findViewById(id);

            // Only checkedItem is selected, because hideAllMenuItems has already cleared selection
            // on the rest. Example: items SQUARE and RANKING with checkedItem RANKING show two
            // buttons and select the ranking one.
            if(checkedItem != null && checkedItem == item)
                menuItem.setSelected(true);

            menuItem.setVisibility(View.VISIBLE);

            itemByMenuId.put(id, item);
        }
    }

    private void hideAllMenuItems() {
        for(Integer id : menuIdByItem.values()){
            // Every mapped button is hidden and deselected, including ones the caller's loop does
            // not show again.
            View menuItem = getActivity().findViewById(id);

            menuItem.setVisibility(View.GONE);
            menuItem.setSelected(false);
        }
    }

    @Override
    public void showError(ApiError error) {
        // Without a ViewContract, the error is not shown.
        ViewContract view = getViewContract();
        if(view != null)
            view.showDialog(error);
    }
}
