/*
 * Forces a square: children are measured with an exact width and height both equal to the width
 * taken from the parent's spec.
 */
package com.dorlarel.application.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class  SquareFrameLayout extends FrameLayout{

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Measure
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        // This provisional size is replaced when super.onMeasure runs with the exact specs below.
        setMeasuredDimension(width, height);
        width = getMeasuredWidth();
        // The height passed on is the width again, so the incoming height spec plays no part.
        height = getMeasuredHeight();

        //Set new sizes
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
