/*
 * Drives a category selection search screen. In onResume it attaches itself as the ScreenView of
 * the SearchPresenter held by the application's navigation controller, and it detaches in onPause.
 * The presenter can set a SearchListener through setPresenter; back then goes to its onSelect.
 * handleIntent shows the top menu in SELECT_CATEGORY mode and the category list, then clears the
 * back stack. Progress and error reports are not shown, getScreen returns null and loading is
 * disabled.
 */
package com.dorlarel.application.presentation.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.SearchPresenter;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.base.BaseApplication;
import com.dorlarel.application.presentation.fragment.SearchTopMenuFragment;

public class SearchActivity extends BaseActivity implements SearchPresenter.ScreenView {

    private SearchPresenter.SearchListener searchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showProgress(boolean active) {

    }

    @Override
    public void showError(ApiError item) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching after super.onResume and detaching before super.onPause keeps the view
        // attached only while the screen is resumed.
        getPresenterComponent().attachView(this);
    }

    @Override
    protected void onPause() {
        getPresenterComponent().detachView(this);
        super.onPause();
    }

    @Override
    public SearchPresenter.Screen getScreen() {
        return null;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * Looked up on every call rather than stored, so attach and detach both go through the
     * navigation controller.
     */
    private SearchPresenter getPresenterComponent() {
        return BaseApplication.fromContext(this).getNavigationController().getSearchPresenter();
    }

    /**
     * True only once setPresenter has given a non-null listener; this is unrelated to the
     * ViewContract passed to handleIntent.
     */
    protected final boolean hasPresenter() {
        return (this.searchListener != null);
    }

    protected final SearchPresenter.SearchListener getSearchListener() {
        return searchListener;
    }

    @Override
    public void setPresenter(SearchPresenter.SearchListener presenter) {
        searchListener = presenter;
    }

    @Override
    protected void handleIntent(Intent intent, ViewContract presenter) {
        if (presenter != null) {
            if (!presenter.hasTopMenu()) {
                presenter.showSearchTopMenu(SearchTopMenuFragment.SearchMode.SELECT_CATEGORY, null);
            }
            if (!presenter.hasMainFragment()) {
                presenter.showSelectCategory();
            }
            // Runs on every handled intent with a presenter, even when the menu and main fragment
            // already exist.
            presenter.clearBackStack();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    // Back is handed to the search listener; without one it takes the default handling
    @Override
    public void onBackPressed() {
        if (hasPresenter())
            getSearchListener().onSelect();
        else
            super.onBackPressed();
    }
}
