/*
 * Connects a map fragment to the search presenter held by the application's navigation controller.
 * onResume attaches the fragment after the superclass resume, and onPause detaches it before the
 * superclass pause. While attached, the presenter hands in its listener through setPresenter.
 * Subclasses check hasPresenter before using getPresenter, because the field starts null and
 * nothing here clears it. Progress and error reports from the presenter go to the ViewContract's
 * loading dialog and error dialog.
 */
package com.dorlarel.application.presentation.base;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.SearchPresenter;

/**
 * Map fragment that takes search callbacks. It stays attached to the search presenter only while
 * resumed.
 */
public abstract class BaseSearchMenuFragment extends BaseMapFragment
        implements SearchPresenter.ScreenView {

    private SearchPresenter.SearchListener presenter;

    @Override
    public void onResume() {
        super.onResume();
        getSearchPresenter().attachView(this);
    }

    @Override
    public void onPause() {
        getSearchPresenter().detachView(this);
        super.onPause();
    }

    protected final boolean hasPresenter() {
        return presenter != null;
    }

    protected final SearchPresenter.SearchListener getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(SearchPresenter.SearchListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Looked up again on every call rather than cached, so attach and detach use whatever instance
     * the application returns at that moment.
     */
    private SearchPresenter getSearchPresenter() {
        return BaseApplication
                .fromContext(getActivity())
                .getNavigationController()
                .getSearchPresenter();
    }

    @Override
    public void showProgress(boolean flag) {
        getViewContract().setLoadingDialogVisible(flag);
    }

    @Override
    public void showError(ApiError apiError) {
        ViewContract presenter = getViewContract();
        // The dialog is skipped when no ViewContract is returned.
        if (presenter != null) {
            presenter.showDialog(apiError);
        }
    }
}
