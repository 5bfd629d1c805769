package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.dorlarel.application.framework.presenter.ListPresenterRegistry.CategoryRecomView;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.presentation.base.BaseFeedFragment;

/**
 * A recommendation category feeds fragment to display card feed populated by category.
 */
public class CategoryFragment extends BaseFeedFragment implements View.OnClickListener, CategoryRecomView {

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param categoryId to load.
     * @return A new instance of fragment CategoryFragment.
     */
    public static CategoryFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        // The id travels in the arguments under "category_id", which the framework restores when
        // it recreates the fragment. categoryId is stored without a null check.
        args.putString("category_id", categoryId);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ContentPage getPage() {
        return ContentPage.BY_CATEGORY;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor. State belongs in
     * the arguments, not in constructor parameters.
     */
    public CategoryFragment() {
    }

    @Override
    public String getRecomId() {
        // Requires creation through newInstance. Without arguments, getArguments() is null and
        // this throws.
        return getArguments().getString("category_id");
    }
}
