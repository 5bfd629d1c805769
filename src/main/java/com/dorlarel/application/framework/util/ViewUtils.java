/*
 * Static helpers for Android views.
 */
package com.dorlarel.application.framework.util;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static Bundle getViewState(View view) {
        return null;
    }

    /**
     * Enables or disables every direct child of the group.
     */
    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        // Only direct children change; the group itself and views nested deeper inside child
        // groups keep their enabled state.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }
}
