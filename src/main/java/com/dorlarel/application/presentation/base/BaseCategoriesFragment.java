/*
 * Attaches itself to the ListPresenterRegistry on resume, detaches on pause, and keeps whatever
 * callbacks the registry hands it through setPresenter. Loading state becomes the activity's
 * loading dialog, and errors become a dialog on its ViewContract.
 */
package com.dorlarel.application.presentation.base;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry;

/**
 * Map fragment that takes list-presenter callbacks without being a list. It stays registered with
 * the ListPresenterRegistry only while resumed.
 */
public abstract class BaseCategoriesFragment extends BaseMapFragment
        implements ListPresenterRegistry.ListItemView {

    /**
     * Null until the registry calls setPresenter; subclasses check hasPresenter before using it.
     */
    private ListPresenterRegistry.ListPresenter presenter;

    @Override
    public void onResume() {
        super.onResume();
        getListPresenterRegistry().attachView(this);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, the reverse of the order in onResume.
        getListPresenterRegistry().detachView(this);
        super.onPause();
    }

    protected final boolean hasPresenter() {
        return presenter != null;
    }

    protected final ListPresenterRegistry.ListPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(ListPresenterRegistry.ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean isLoading) {
        getViewContract().setLoadingDialogVisible(isLoading);
    }

    @Override
    public void showError(ApiError apiError) {
        ViewContract presenter = getViewContract();
        // No dialog is shown when the activity returns no ViewContract.
        if(presenter != null) {
            presenter.showDialog(apiError);
        }
    }

    private ListPresenterRegistry getListPresenterRegistry() {
        // Resolved afresh from the current activity on every call instead of being cached.
        return BaseApplication
                .fromContext(getActivity())
                .getNavigationController()
                .getListPresenterRegistry();
    }
}
