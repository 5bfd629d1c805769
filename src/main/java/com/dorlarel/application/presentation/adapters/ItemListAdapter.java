/*
 * Base RecyclerView adapter that holds a list of Holder-wrapped items and inflates every row from
 * one layout resource. RecyclerView calls the overrides here; creation and binding are forwarded
 * to the subclass's createViewHolder and bindItem, and attach, detach and recycle events go to
 * empty hooks that a subclass may override.
 */
package com.dorlarel.application.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.util.Preconditions;

import java.util.List;

/**
 * A base adapter for lists of wrapped items inflated from a single layout.
 */
public abstract class ItemListAdapter<T, C extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<C> {
    private final LayoutInflater inflater;
    private final int layoutResId;

    /**
     * Null until setItems is called; getItemCount then reports 0, so RecyclerView never asks
     * onBindViewHolder to read from it.
     */
    private List<Holder<T>> items;
    private Context context;

    public ItemListAdapter(Context context, int layoutResId) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.context = context;
    }

    public void setItems(List<Holder<T>> items) {
        // only update if they're actually different
        if (!Preconditions.equal(items, this.items)) {
            this.items = items;
        }
    }

    public List<Holder<T>> getItems() {
        return items;
    }
    public Context getContext(){
        return this.context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public C onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return createViewHolder(inflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(C holder, int position) {
        bindItem(position, holder, items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, matching the single layout inflated in onCreateViewHolder.
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(C holder) {
        onAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(C holder) {
        onDetached(holder);
    }

    @Override
    public void onViewRecycled(C holder) {
        onRecycled(holder);
    }

    protected void onAttached(C holder) {
    }

    protected void onDetached(C holder) {
    }

    protected void onRecycled(C holder) {
    }

    protected abstract C createViewHolder(View itemView);

    protected abstract void bindItem(int position, C holder, Holder<T> item);
}
