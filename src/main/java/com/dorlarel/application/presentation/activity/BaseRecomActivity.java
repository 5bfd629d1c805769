package com.dorlarel.application.presentation.activity;

import com.dorlarel.application.framework.ActivityPresenter;
import com.dorlarel.application.framework.model.Status;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.base.BaseApplication;

/**
 * Base for list screens, registered with the list presenter registry only between onResume and
 * onPause.
 */
public abstract class BaseRecomActivity extends BaseActivity
        implements ListPresenterRegistry.ListContract {

    final static String TAG = BaseRecomActivity.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        getPresenterComponent().dispatchView(this);
    }

    @Override
    public void onPause() {
        getPresenterComponent().detachView(this);
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////
    // List Presenter
    ////////////////////////////////////////////////////////////////

    private ListPresenterRegistry.ListPresenter presenter4;

    /**
     * True only after setCallbacks has been given a non-null list presenter.
     */
    protected final boolean hasPresenter() {
        return presenter4 != null;
    }

    protected final ListPresenterRegistry.ListPresenter getPresenter3() {
        return presenter4;
    }

    @Override
    public void setCallbacks(ListPresenterRegistry.ListPresenter presenter) {
        this.presenter4 = presenter;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    private ListPresenterRegistry getPresenterComponent() {
        return BaseApplication.fromContext(this).getApplicationComponent().getListPresenterRegistry();
    }


    ////////////////////////////////////////////////////////////////
    // List Callbacks
    ////////////////////////////////////////////////////////////////

    @Override
    public void setRefreshing(boolean isRefreshing) {

        // getPresenter() is the ActivityPresenter, not the list presenter held in presenter4.
        // Refresh state goes to the activity-level presenter.
        getPresenter().setRefreshing(isRefreshing);
    }

    @Override
    public void showDialog(Status status) {
        ActivityPresenter p = getPresenter();
        // Without an activity presenter the dialog is silently dropped.
        if (p != null)
            p.showDialog(status);
    }

    @Override
    public ListPresenterRegistry.ContentPage getContentPage() {
        // Defaults are null for both the content page and the user id.
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

}
