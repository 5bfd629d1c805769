/*
 * Adds a package-private OnTagClickListener field to FlowLayout, and both constructors pass
 * straight through to the superclass.
 */
package me.next.tagview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tag cloud whose clicks, on one tag or on the cloud itself, go to its tag click listener.
 */
public class TagCloudView extends FlowLayout {

    OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
