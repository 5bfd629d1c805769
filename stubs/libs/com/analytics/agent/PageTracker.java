/*
 * Stand-in for com.analytics.agent.PageTracker, an analytics agent (page start / end) that no
 * registry serves and that is known only by its calls. It does nothing but log.
 */
package com.analytics.agent;

import android.util.Log;

public final class PageTracker {

    private static final String TAG = "PageTracker";

    private PageTracker() {
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }
}
