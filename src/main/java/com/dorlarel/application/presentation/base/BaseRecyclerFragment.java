/*
 * Keeps one RecyclerView for each fragment view and lets subclasses create, configure and place
 * it. getRecyclerView builds it through createRecyclerView on its first call. onCreateView returns
 * it as the whole view, and onViewCreated adds it to a subclass layout when it has no parent yet.
 * onDestroyView drops it so the next view gets a new one. setupRecycler and setContentShown work
 * on that same instance.
 */
package com.dorlarel.application.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarel.application.R;

/**
 * Map fragment around one RecyclerView that subclasses create. Without a layout of its own the
 * recycler is the fragment's view; a subclass that inflates its own layout gets the recycler put
 * into that layout's ly_refresh view, or into its root when there is none.
 */
public abstract class BaseRecyclerFragment<E extends RecyclerView, L extends RecyclerView.LayoutManager>
        extends BaseMapFragment {

    /**
     * Null until getRecyclerView is first called, and null again after onDestroyView.
     */
    private E recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getRecyclerView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subclasses that inflate their own layout never call super.onCreateView, so the recycler
        // is not in their view yet.
        if (getRecyclerView().getParent() == null && view != getRecyclerView()) {
            View refreshLayout = view.findViewById(R.id.ly_refresh);
            // When ly_refresh is missing or is not a ViewGroup, the root view is used, so the root
            // must then be a ViewGroup or the cast throws.
            ViewGroup parent = refreshLayout instanceof ViewGroup ? (ViewGroup) refreshLayout : (ViewGroup) view;
            parent.addView(getRecyclerView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets a new recycler.
        recyclerView = null;
    }

    /**
     * Created on first use, so subclasses can set it up before super.onViewCreated.
     */
    protected E getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = createRecyclerView(getActivity(), LayoutInflater.from(getActivity()));
        }
        return recyclerView;
    }

    /**
     * Both calls go through getRecyclerView, so calling this before onCreateView creates the
     * recycler early. The layout manager is set before the adapter.
     */
    protected void setupRecycler(RecyclerView.Adapter adapter, L layoutManager) {
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setAdapter(adapter);
    }

    /**
     * Hides the list while there is nothing to show in it.
     */
    protected void setContentShown(boolean shown) {
        // Reads the field instead of calling getRecyclerView, so this never creates a recycler.
        // Before first use or after onDestroyView it does nothing.
        if (recyclerView != null) {
            recyclerView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * No title by default. Subclasses can override this.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Does nothing by default.
     */
    public void setLoadingState(boolean loading) {
    }

    public abstract boolean canLoadMore();

    protected abstract E createRecyclerView(Context context, LayoutInflater inflater);
}
