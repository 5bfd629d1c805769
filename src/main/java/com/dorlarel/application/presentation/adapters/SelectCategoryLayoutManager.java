/*
 * Grid layout manager that allows vertical scrolling only while scrollEnabled is true and the base
 * GridLayoutManager also allows it; its constructors pass straight through to GridLayoutManager.
 */
package com.dorlarel.application.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class SelectCategoryLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public SelectCategoryLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    public SelectCategoryLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * The attribute-set form is the one the framework uses when the manager is named in an XML
     * layout.
     */
    public SelectCategoryLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
