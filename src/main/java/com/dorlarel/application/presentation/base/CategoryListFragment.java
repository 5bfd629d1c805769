/*
 * Shows categories in a two-column grid. onViewCreated builds the adapter and layout manager and
 * hands them to setupRecycler wrapped in a slide-in animation adapter. setItems pushes new lists
 * into that adapter. Each cell records its category id as a view tag, and a click reports that id
 * to the fragment's listener if one is set. Paging and loading state are switched off.
 */
package com.dorlarel.application.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.adapters.ItemListAdapter;
import com.dorlarel.application.presentation.adapters.SelectCategoryLayoutManager;
import com.dorlarel.application.presentation.view.DorlarelImageView;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public abstract class CategoryListFragment extends BaseGridRecyclerFragment<RecyclerView, SelectCategoryLayoutManager> {
    /**
     * Assigned only in onViewCreated, so setItems must not be called before the view exists, or it
     * dereferences null.
     */
    private CategoryAdapter adapter;
    private SelectCategoryLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.adapter = new CategoryAdapter(getActivity());
        // The 2 is the column count passed to the custom layout manager.
        this.layoutManager = new SelectCategoryLayoutManager(getActivity(),2);
        // The wrapper, not adapter itself, is handed to setupRecycler, while setItems notifies
        // adapter directly.
        SlideInBottomAnimationAdapter commonSlideAdapter = new SlideInBottomAnimationAdapter(adapter);
        setupRecycler(commonSlideAdapter, layoutManager);
        // The recycler is configured before the superclass hook runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A null list clears the grid and a differing list replaces it. An equal list triggers no
     * notify at all, unlike FollowablePersonListFragment, so no cells are redrawn.
     */
    @Override
    public void setItems(List<Holder<Category>> categories) {
        if(categories == null) {
            // The null branch skips the equality check, so it notifies even when the adapter was
            // already empty.
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        } else if (!Preconditions.equal(categories, this.adapter.getItems())) {
            adapter.setItems(categories);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canLoadMore() {
        // Reports that no further pages exist.
        return false;
    }

    @Override
    public void setLoadingState(boolean loading) {

    }


    @Override
    protected RecyclerView createRecyclerView(Context context, LayoutInflater layoutInflater) {
        // Inflating with a null parent means the layout_* attributes on the root of view_recycler
        // are not applied.
        return (RecyclerView) layoutInflater.inflate(R.layout.view_recycler, null);
    }


    /**
     * Adapts ItemListAdapter's generic hooks to category-typed ones. Each override casts to
     * CategoryViewHolder, which holds because createViewHolder only ever returns that type.
     */
    public class CategoryAdapter extends ItemListAdapter {
        public CategoryAdapter(Context context) {
            super(context, R.layout.list_item_select_category);
        }

        public CategoryViewHolder createCategoryHolder(View view) {
            return new CategoryViewHolder(view);
        }

        /**
         * The id is stored on rootLayout and read back from the clicked view at click time. A
         * recycled holder therefore reports the id of its latest binding. hasListener is checked
         * on each click, not when binding.
         */
        public void bindCategory(final int position, final CategoryViewHolder view, final Holder<Category> category) {
            final Category item = category.get();
            view.background.loadThumbnail(item);
            view.icon.loadBanner(item);
            view.name.setText(item.getName());
            view.rootLayout.setTag(R.id.tag_category_Id, item.getId());
            view.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (CategoryListFragment.this.hasListener()) {
                        // The cast assumes item.getId() stored a String; any other type throws
                        // ClassCastException here.
                        String categoryId = (String) view.getTag(R.id.tag_category_Id);
                        CategoryListFragment.this.getListener().onCategory(categoryId);
                    }
                }
            });
        }

        /**
         * The attach, detach and recycle hooks below do nothing. They are the points where
         * per-cell work can be added.
         */
        public void onCategoryAttached(CategoryViewHolder viewHolder) {

        }

        public void onCategoryDetached(CategoryViewHolder viewHolder) {

        }

        public void onCategoryRecycled(CategoryViewHolder viewHolder) {

        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View itemView) {
            return createCategoryHolder(itemView);
        }

        @Override
        public void bindItem(int position, RecyclerView.ViewHolder holder, Holder item) {
            // The raw Holder goes straight to bindCategory unchecked; the list items must hold
            // Category.
            bindCategory(position, (CategoryViewHolder) holder, item);

        }


        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            onCategoryAttached((CategoryViewHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            onCategoryDetached((CategoryViewHolder) holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            onCategoryRecycled((CategoryViewHolder) holder);
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            /**
             * Each view is looked up once when the holder is created, so binding avoids repeated
             * findViewById calls.
             */
            public DorlarelImageView background;
            public DorlarelImageView icon;
            public TextView name;
            public ViewGroup rootLayout;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                background = (DorlarelImageView) itemView.findViewById(R.id.iv_bg_category);
                icon = (DorlarelImageView) itemView.findViewById(R.id.iv_icon);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                rootLayout = (ViewGroup) itemView.findViewById(R.id.root_layout);

            }
        }
    }
}
