/*
 * Stand-in for com.events.bus.EventBusRegistry, outside code (an analytics session hook, by its
 * use in BaseActivity) that no registry serves and that is known only by its calls. It does
 * nothing but log.
 */
package com.events.bus;

import android.app.Activity;
import android.util.Log;

public final class EventBusRegistry {

    private static final String TAG = "EventBusRegistry";

    private EventBusRegistry() {
    }

    public static void register(Activity activity) {
        Log.d(TAG, "register " + activity.getClass().getSimpleName());
    }

    public static void unregister(Activity activity) {
        Log.d(TAG, "unregister " + activity.getClass().getSimpleName());
    }
}
