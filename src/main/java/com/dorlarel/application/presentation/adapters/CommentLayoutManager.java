/*
 * Vertical list layout manager whose vertical scrolling depends on both the scrollEnabled flag,
 * which starts true, and the base LinearLayoutManager's own answer.
 */
package com.dorlarel.application.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CommentLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CommentLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
