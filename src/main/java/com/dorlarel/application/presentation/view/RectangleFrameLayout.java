/*
 * Forces a 4:3 shape: its width comes from the parent's spec, and children are measured at that
 * width with an exact height of three quarters of it.
 */
package com.dorlarel.application.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RectangleFrameLayout extends FrameLayout{

    public RectangleFrameLayout(Context context) {
        super(context);
    }

    public RectangleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Measure
        int width = getDefaultSize(0, widthMeasureSpec);
        // With a zero minimum, getDefaultSize takes the spec's size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED.
        int height = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(width, height);
        width = getMeasuredWidth();
        // The height passed on is width/4*3 in integer math; for width 1001 that is 250*3 = 750,
        // and the incoming height spec plays no part.
        height = getMeasuredHeight();

        //Set new sizes
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width/4*3, MeasureSpec.EXACTLY));
    }
}
