/*
 * Base for RecyclerView list fragments that act as a paged list target of the user-center
 * presenter. The fragment attaches itself to that presenter on resume and detaches on pause.
 * Between those calls the presenter drives it through setPresenter, setEmpty, setLoading and
 * showError. Empty results hide the content and non-empty ones show it, while loading and errors
 * go to the host activity's ViewContract dialog.
 */
package com.dorlarel.application.presentation.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.UserCenterPresenter;

public abstract class PresenterListFragment<E extends RecyclerView, L extends RecyclerView.LayoutManager, T>
        extends BaseRecyclerFragment<E, L>
        implements UserCenterPresenter.PagedListTarget<T> {

    private static final String TAG = PresenterListFragment.class.getSimpleName();

    /**
     * Item callbacks handed in by setPresenter; null until then, which subclasses check with
     * hasPresenter.
     */
    private UserCenterPresenter.ItemCallbacks presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with detachView in onPause, which runs before super.onPause, the reverse of the
        // attach order here.
        getUserCenterPresenter().attachView(this);
    }

    @Override
    public void onPause() {
        getUserCenterPresenter().detachView(this);
        super.onPause();
    }

    @Override
    public void setEmpty(boolean empty) {
        // Amounts to setContentShown(!empty): an empty list hides the content.
        if(empty) {
            setContentShown(false);
        } else {
            setContentShown(true);
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {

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

    @Override
    public void setLoading(boolean isLoading) {
        // Requires the host to be a BaseActivity, because getViewContract casts the activity.
        getViewContract().setLoadingDialogVisible(isLoading);
    }

    @Override
    public void showError(ApiError apiError) {
        ViewContract presenter = getViewContract();
        if(presenter != null) {
            presenter.showDialog(apiError);
        }
    }

    /**
     * Looks the presenter up through the activity's BaseApplication navigation controller on each
     * call instead of caching it.
     */
    private UserCenterPresenter getUserCenterPresenter() {
        return BaseApplication
                .fromContext(getActivity())
                .getNavigationController().getUserCenterPresenter();
    }
}
