/*
 * Stand-in for CanRefreshHorizontalLayout of the CanRefresh library (com.canyinghao:canrefresh),
 * which no package registry here serves: CanRefreshLayout along the horizontal axis (the header
 * sits left of the content, the footer right of it; pulls and the list's end are horizontal).
 */
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;

public class CanRefreshHorizontalLayout extends CanRefreshLayout {

    public CanRefreshHorizontalLayout(Context context) {
        this(context, null);
    }

    public CanRefreshHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
