/*
 * Top menu bar of the user center, with back and settings buttons whose visibility the presenter
 * sets through setMenuItems. A static map ties each MenuItem2 to a button id. setMenuItems hides
 * every mapped button, shows the requested ones and records the reverse mapping, which onClick
 * uses to report the tapped item to the presenter. A click therefore resolves to an item only
 * after setMenuItems has mapped that button.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.MenuItem2;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.MenuTarget;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.UserCenterPresenterFragment;

import java.util.HashMap;
import java.util.Map;

public class UserCenterTopMenuFragment extends UserCenterPresenterFragment implements View.OnClickListener, MenuTarget {


    /**
     * Shared by all instances and filled once, in the static block, with two entries.
     */
    static final Map<MenuItem2, Integer> menuIdByType = new HashMap<>();

    ImageButton backButton;
    ImageButton settingsButton;


    /**
     * Filled only by setMenuItems; entries are added and never removed.
     */
    private Map<Integer, MenuItem2> typeByViewId = new HashMap<>();

    static {
         menuIdByType.put(MenuItem2.BACK, R.id.imgbtn_back);
         menuIdByType.put(MenuItem2.SETTINGS, R.id.imgbtn_settings);
    }



    public static UserCenterTopMenuFragment newInstance(final String userId) {

        Preconditions.checkNotNull(userId, "userId cannot be null");

        final Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);

        final UserCenterTopMenuFragment fragment = new UserCenterTopMenuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_user_center_top_menu, container, false);

        backButton = (ImageButton) view.findViewById(R.id.imgbtn_back);
        backButton.setOnClickListener(this);

        settingsButton = (ImageButton) view.findViewById(R.id.imgbtn_settings);
        settingsButton.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean isLoadingEnabled() {

        return false;
    }

    @Override
    public void onClick(View v) {
        if(hasPresenter()){
            switch (v.getId()){
                case R.id.imgbtn_back:
                case R.id.imgbtn_settings:
                    // Both buttons go through the reverse map; a button that has not been mapped
                    // yet yields null.
                    getPresenter().onMenuItemClick(typeByViewId.get(v.getId()));
                    break;
            }
        }
    }

    /**
     * Looks the buttons up in the activity's whole view hierarchy, not in this fragment's view, so
     * it needs an attached activity that contains both ids.
     */
    private void hideAllMenuItems() {
        // clear everything
        for (Integer viewId : menuIdByType.values()) {
            View view = getActivity().findViewById(viewId);
            view.setVisibility(View.GONE);
            view.setSelected(false);
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.TOP_MENU;
    }

    @Override
    public String getPersonId() {
        return getArguments().getString("user_id");
    }

    @Override
    public void setMenuItems(MenuItem2[] menuItems) {
        hideAllMenuItems();
        for (MenuItem2 menuItem : menuItems) {
            // For example, with [SETTINGS] both buttons are hidden, settings is shown, and its id
            // now maps to SETTINGS. An item without an entry in menuIdByType would fail here when
            // its null id is unboxed.
            int viewId = menuIdByType.get(menuItem);
            this.getActivity().findViewById(viewId).setVisibility(View.VISIBLE);
            typeByViewId.put(viewId, menuItem);
        }
    }
}
