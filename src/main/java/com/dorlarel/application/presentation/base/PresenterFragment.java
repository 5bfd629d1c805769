/*
 * Connects a map fragment to the sign-up flow. While resumed it registers with the
 * SignUpFlowPresenter obtained from the application's navigation controller. That presenter hands
 * it a callbacks object through setPresenter, which subclasses read via hasPresenter and
 * getPresenter. Progress and error status are forwarded to the view contract.
 */
package com.dorlarel.application.presentation.base;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter;

public abstract class PresenterFragment extends BaseMapFragment implements  SignUpFlowPresenter.FlowItem {
    private SignUpFlowPresenter.PresenterCallbacks presenter;

    // stays registered only while the fragment is in the foreground
    @Override
    public void onResume() {
        super.onResume();
        this.getSignUpFlowPresenter().attachView(this);
    }

    @Override
    public void onPause() {
        // Detaching before super.onPause mirrors attaching after super.onResume.
        this.getSignUpFlowPresenter().detachView(this);
        super.onPause();
    }

    protected final boolean hasPresenter() {
        // Callers should check this first, since the callbacks are null until setPresenter runs.
        return this.presenter != null;
    }

    protected final SignUpFlowPresenter.PresenterCallbacks getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(SignUpFlowPresenter.PresenterCallbacks presenter) {
            this.presenter = presenter;
    }

    private SignUpFlowPresenter getSignUpFlowPresenter() {
        // The presenter is looked up on each call rather than cached, so attach and detach act on
        // whatever the controller returns at that moment.
        return BaseApplication.fromContext(this.getActivity()).getNavigationController().getSignUpFlowPresenter();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // There is no null check here, unlike setStatus, so this needs getViewContract to return a
        // contract when it is called.
        getViewContract().setLoadingDialogVisible(visible);
    }

    @Override
    public void setStatus(ApiError statusCode) {
        // The status is dropped when getViewContract returns null.
        ViewContract viewContract = getViewContract();
        if (viewContract != null) {
            viewContract.showDialog(statusCode);
        }
    }
}
