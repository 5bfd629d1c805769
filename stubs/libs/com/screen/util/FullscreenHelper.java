/*
 * Stand-in for com.screen.util.FullscreenHelper, outside code that no registry serves and that is
 * known only by its one call (enable(boolean), with no activity to act on). It does nothing but
 * log.
 */
package com.screen.util;

import android.util.Log;

public final class FullscreenHelper {

    private FullscreenHelper() {
    }

    public static void enable(boolean enabled) {
        Log.d("FullscreenHelper", "enable " + enabled);
    }
}
