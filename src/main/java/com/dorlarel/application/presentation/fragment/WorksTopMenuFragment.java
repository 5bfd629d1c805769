/*
 * Menu for a person's works page with a single go-to-top button. newInstance stores the user id,
 * getPersonId returns it, and getPageType marks this as the top-menu page. The presenter chooses
 * which items show through setFooterItems, which hides all of them, shows the listed ones and
 * records the item for each id. A click looks that item up and hands it to the presenter's
 * onFooterItemClick.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.UserCenterPresenter;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.UserCenterPresenterFragment;

import java.util.HashMap;
import java.util.Map;

public class WorksTopMenuFragment extends UserCenterPresenterFragment
        implements View.OnClickListener
        , UserCenterPresenter.FooterTarget {

    public static WorksTopMenuFragment newInstance(String userId) {
        Preconditions.checkNotNull(userId, "userId cannot be null");
        Bundle args = new Bundle();
        args.putString("user_id", userId);

        WorksTopMenuFragment fragment = new WorksTopMenuFragment();
        fragment.setArguments(args);

        return fragment;
    }

    //定义每个按钮的index
    static final Map<UserCenterPresenter.FooterItem, Integer> menuIdByItem = new HashMap<>();
    static {
        // Shared by every instance. UP is the only mapped item, so setFooterItems can handle only
        // items with an entry here.
        menuIdByItem.put(UserCenterPresenter.FooterItem.UP, R.id.imgbtn_go_top);
    }
    /**
     * Filled only by setFooterItems. A click before that call passes a null item to
     * onFooterItemClick.
     */
    private Map<Integer, UserCenterPresenter.FooterItem> itemByMenuId = new HashMap<>();

    ImageButton goTopButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_person_works_top_menu, container, false);

        //tab 上滑按钮
        goTopButton = (ImageButton) v.findViewById(R.id.imgbtn_go_top);
        goTopButton.setOnClickListener(this);

        return v;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if(hasPresenter()) {
            switch (v.getId()) {
                //上滑按钮
                case R.id.imgbtn_go_top:
                    getPresenter().onFooterItemClick(itemByMenuId.get(v.getId()));
                    break;

                default:
                    break;
            }
        }
    }

    private void hideAllMenuItems() {
        for(Integer id : menuIdByItem.values()){
            // Buttons are found through the activity's hierarchy, so this needs the menu attached
            // there.
            View menuItem = getActivity().findViewById(id);

            menuItem.setVisibility(View.GONE);
            menuItem.setSelected(false);
        }
    }

    @Override
    public UserCenterPresenter.PageType getPageType() {
        return UserCenterPresenter.PageType.TOP_MENU;
    }

    @Override
    public String getPersonId() {
        // Reads the id stored by newInstance, which rejects a null id.
        return getArguments().getString("user_id");
    }

    @Override
    public void setFooterItems(UserCenterPresenter.FooterItem[] items) {
        //隐藏所有项
        hideAllMenuItems();

        //对需要显示的项进行一一显示
        for(UserCenterPresenter.FooterItem item : items) {
            // Each item must have an entry in menuIdByItem, since the looked-up id is unboxed to
            // int here.
            int id = menuIdByItem.get(item);
            View menuItem = getActivity().findViewById(id);

            menuItem.setVisibility(View.VISIBLE);

            itemByMenuId.put(id, item);
        }
    }
}
