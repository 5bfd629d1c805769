/*
 * A NestedScrollView that never scrolls on its own to bring a requested child rectangle into view.
 */
package com.dorlarel.application.presentation.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class YJScrollView extends NestedScrollView {

    public YJScrollView(Context context) {
        super(context);
    }

    public YJScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YJScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 means that requests to show a child rectangle on screen, such as those made
        // when a child gains focus, move nothing.
        return 0;
    }
}
