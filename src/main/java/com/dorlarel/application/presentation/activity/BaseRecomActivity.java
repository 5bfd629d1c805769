/*
 * Base for recommendation screens that register with the list presenter registry from the
 * navigation controller while resumed. The registry hands in a list presenter through
 * setPresenter, which subclasses reach through hasPresenter and getListPresenter. Loading and
 * error reports from the list are not shown by the list itself. They are routed to the
 * activity-level ViewContract presenter as a loading dialog or an error dialog.
 */
package com.dorlarel.application.presentation.activity;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.base.BaseApplication;

public abstract class BaseRecomActivity extends BaseActivity
        implements ListPresenterRegistry.ListItemView {

    /**
     * Built from the class literal, so it reads BaseRecomActivity even in subclasses.
     */
    final static String TAG = BaseRecomActivity.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        getPresenterComponent().attachView(this);
    }

    @Override
    public void onPause() {
        getPresenterComponent().detachView(this);
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////
    // List Presenter
    ////////////////////////////////////////////////////////////////

    private ListPresenterRegistry.ListPresenter listPresenter;

    /**
     * True only after setPresenter has been given a non-null list presenter.
     */
    protected final boolean hasPresenter() {
        return listPresenter != null;
    }

    protected final ListPresenterRegistry.ListPresenter getListPresenter() {
        return listPresenter;
    }

    @Override
    public void setPresenter(ListPresenterRegistry.ListPresenter presenter) {
        this.listPresenter = presenter;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    private ListPresenterRegistry getPresenterComponent() {
        // Fetched through the application's navigation controller on each call rather than kept in
        // a field.
        return BaseApplication.fromContext(this).getNavigationController().getListPresenterRegistry();
    }


    ////////////////////////////////////////////////////////////////
    // List Callbacks
    ////////////////////////////////////////////////////////////////

    @Override
    public void setLoading(boolean isRefreshing) {

        // getPresenter() is the ViewContract, not the list presenter held in listPresenter.
        // Refresh state goes to the activity-level presenter.
        getPresenter().setLoadingDialogVisible(isRefreshing);
    }

    @Override
    public void showError(ApiError status) {
        ViewContract p = getPresenter();
        // A missing activity-level presenter is checked here, so the error is simply not shown
        // when none is set.
        if (p != null)
            p.showDialog(status);
    }

    @Override
    public ListPresenterRegistry.ContentPage getPage() {
        // Defaults are null for both the content page and the id.
        return null;
    }

    @Override
    public String getRecomId() {
        return null;
    }

}
