/*
 * Attaches itself to the search presenter, taken from the navigation controller, on resume and
 * detaches on pause, keeping the SearchListener it is handed. Progress becomes the activity's
 * loading dialog, and errors become a dialog on the ViewContract when there is one.
 */
package com.dorlarel.application.presentation.base;

import android.support.v7.widget.RecyclerView;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.presenter.SearchPresenter;

/**
 * Recycler fragment driven by the search presenter. It is registered on resume and removed on
 * pause, so it receives callbacks only in between.
 */
public abstract class BaseGridRecyclerFragment<E extends RecyclerView, L extends RecyclerView.LayoutManager>
        extends BaseRecyclerFragment<E, L>
        implements SearchPresenter.ListView<Category> {

    /**
     * Set through setPresenter by the search presenter and null until then, so subclasses check
     * hasListener first.
     */
    private SearchPresenter.SearchListener listener;

    @Override
    public void onResume() {
        super.onResume();
        getSearchPresenter().attachView(this);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, mirroring onResume, where super runs first.
        getSearchPresenter().detachView(this);
        super.onPause();
    }

    protected final boolean hasListener() {
        return listener != null;
    }

    protected final SearchPresenter.SearchListener getListener() {
        return listener;
    }

    @Override
    public void setPresenter(SearchPresenter.SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void showProgress(boolean flag) {
        getViewContract().setLoadingDialogVisible(flag);
    }

    @Override
    public void showError(ApiError apiError) {
        ViewContract presenter = getViewContract();
        // No dialog is shown when the activity returns no ViewContract.
        if(presenter != null) {
            presenter.showDialog(apiError);
        }
    }

    private SearchPresenter getSearchPresenter() {
        // Resolved on every call from the current activity, so attach and detach reach whichever
        // presenter the navigation controller holds at that moment.
        return BaseApplication
                .fromContext(getActivity())
                .getNavigationController()
                .getSearchPresenter();
    }
}
