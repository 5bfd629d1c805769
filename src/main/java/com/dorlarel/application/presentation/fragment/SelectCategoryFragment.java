/*
 * Category picker screen in the search flow. It inflates its own layout and leaves list handling
 * to CategoryListFragment, reporting itself as the SELECT_CATEGORY screen. Load-more is reported
 * as off, and showLoading does nothing, so this class draws no loading state.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.SearchPresenter.CategoryView;
import com.dorlarel.application.framework.presenter.SearchPresenter.Screen;
import com.dorlarel.application.presentation.base.CategoryListFragment;

public class SelectCategoryFragment extends CategoryListFragment implements CategoryView{
    //region View Definition
    public static SelectCategoryFragment newInstance() {
        return new SelectCategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returned exactly as inflated. No views are looked up and no listeners are attached here.
        View rootView = inflater.inflate(R.layout.fragment_select_category, container, false);
        return rootView;
    }
    //endregion

    @Override
    public Screen getScreen() {
        return Screen.SELECT_CATEGORY;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void showLoading(boolean empty) {

    }
}
