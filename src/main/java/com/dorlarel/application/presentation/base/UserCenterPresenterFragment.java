/*
 * Connects a map fragment to the user-center presenter reached through the application's
 * navigation controller. onResume attaches this view, the presenter supplies its item callbacks
 * through setPresenter, and onPause detaches the view. Subclasses guard getPresenter with
 * hasPresenter, because the field starts null and nothing here clears it. Loading and error
 * reports go to the ViewContract's loading dialog and error dialog.
 */
package com.dorlarel.application.presentation.base;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.UserCenterPresenter;

/**
 * Map fragment that takes user-center item callbacks. It stays registered with the user-center
 * presenter only while resumed.
 */
public abstract class UserCenterPresenterFragment extends BaseMapFragment
        implements UserCenterPresenter.ItemView {

    /**
     * Set only through setPresenter. It keeps its last value after detachView.
     */
    private UserCenterPresenter.ItemCallbacks presenter;

    @Override
    public void onResume() {
        super.onResume();
        getUserCenterPresenter().attachView(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, so removal happens before BaseMapFragment drops its
        // subscriptions.
        getUserCenterPresenter().detachView(this);
        super.onPause();
    }

    protected final boolean hasPresenter() {
        return presenter != null;
    }

    protected final UserCenterPresenter.ItemCallbacks getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(UserCenterPresenter.ItemCallbacks presenter) {
        this.presenter = presenter;
    }

    /**
     * Fetched again on each call, not cached, so onResume and onPause reach whatever instance the
     * navigation controller returns at that time.
     */
    private UserCenterPresenter getUserCenterPresenter() {
        return BaseApplication
                .fromContext(getActivity())
                .getNavigationController()
                .getUserCenterPresenter();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Passes the flag straight to the loading dialog: true shows it and false hides it.
        getViewContract().setLoadingDialogVisible(isLoading);
    }

    @Override
    public void showError(ApiError apiError) {
        ViewContract presenter = getViewContract();
        // The dialog is skipped when no ViewContract is returned.
        if(presenter != null) {
            presenter.showDialog(apiError);
        }
    }
}
