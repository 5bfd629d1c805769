/*
 * Base for person screens that plug into the user-center presenter. Each instance attaches on
 * resume and detaches on pause. The item callbacks passed to setPresenter are kept in a private
 * field. Loading and error callbacks are empty and isLoadingEnabled returns false, so subclasses
 * get a view that registers itself but shows no loading or error state of its own.
 */
package com.dorlarel.application.presentation.activity;

import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.UserCenterPresenter;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.base.BaseApplication;

public abstract class BasePersonActivity extends BaseActivity
        implements UserCenterPresenter.ItemView {



    @Override
    public void onResume() {
        super.onResume();
        getPresenterComponent().attachView(this);
    }

    @Override
    public void onPause() {
        // Detach comes before super.onPause, the reverse of the attach order in onResume.
        getPresenterComponent().detachView(this);
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////
    // Item View
    ////////////////////////////////////////////////////////////////

    private UserCenterPresenter.ItemCallbacks presenter;

    @Override
    public void setPresenter(UserCenterPresenter.ItemCallbacks presenter) {
        this.presenter = presenter;

    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    private UserCenterPresenter getPresenterComponent() {
        // Looked up through the navigation controller each time, so no presenter reference is held
        // between calls.
        return BaseApplication.fromContext(this).getNavigationController().getUserCenterPresenter();
    }

    ////////////////////////////////////////////////////////////////
    // Item Callbacks
    ////////////////////////////////////////////////////////////////
    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showError(ApiError status) {

    }

}
