/*
 * Base for RecyclerView list fragments served by a ListPresenterRegistry list presenter. On resume
 * the fragment attaches itself to the registry taken from the application's navigation controller,
 * and on pause it detaches before the fragment itself pauses. While attached, it receives a
 * ListPresenter through setPresenter and is driven by it. Content is hidden during a refresh and
 * shown when it ends, loading-more does nothing at this level, and loading and errors go to the
 * host activity's ViewContract.
 */
package com.dorlarel.application.presentation.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry;

public abstract class PresenterListFragmentBase<E extends RecyclerView, L extends RecyclerView.LayoutManager, T>
            extends BaseRecyclerFragment<E, L>
            implements ListPresenterRegistry.ListPresenterView<T> {

    private static final String TAG = PresenterListFragmentBase.class.getSimpleName();

    /**
     * Null until setPresenter; callers check hasPresenter before using getPresenter, as the
     * gesture handlers in PagedVideoFragment do.
     */
    private ListPresenterRegistry.ListPresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with detachView in onPause, which runs before super.onPause, the reverse of the
        // attach order here.
        getListPresenterRegistry().attachView(this);
    }

    @Override
    public void onPause() {
        getListPresenterRegistry().detachView(this);
        super.onPause();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Amounts to setContentShown(!refreshing): a refresh in progress hides the list.
        if(refreshing) {
            setContentShown(false);
        } else {
            setContentShown(true);
        }
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {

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
        // The flag goes straight to the loading dialog of the activity's ViewContract, and the host
        // must be a BaseActivity.
        getViewContract().setLoadingDialogVisible(isLoading);
    }

    @Override
    public void showError(ApiError apiError) {
        // A null ViewContract drops the error without showing anything.
        ViewContract presenter = getViewContract();
        if(presenter != null) {
            presenter.showDialog(apiError);
        }
    }

    private ListPresenterRegistry getListPresenterRegistry() {
        // Fetched from the activity's BaseApplication on each call, so it needs a live activity at
        // resume and pause.
        return BaseApplication
                .fromContext(getActivity())
                .getNavigationController()
                .getListPresenterRegistry();
    }
}
