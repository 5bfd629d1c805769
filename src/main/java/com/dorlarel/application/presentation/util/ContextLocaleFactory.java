/*
 * Static helpers that read the active network from ConnectivityManager and, in wrap, hand back the
 * given activity unchanged.
 */
package com.dorlarel.application.presentation.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection checks for video playback, and a context in the device's current locale.
 */
public class ContextLocaleFactory {
    /**
     * True when a connection is up and not metered (Wi-Fi or the like), so a video may be
     * downloaded and played at once.
     */
    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the result is false. A connected
        // but metered link, such as mobile data, also gives false.
        return info != null && info.isConnected() && !manager.isActiveNetworkMetered();
    }

    public static boolean isAutoDownloadEnabled(Context context) {
        // Always gives exactly the same result as isAvailable.
        return isAvailable(context);
    }

    /**
     * The activity's resources already follow the device's current locale, so it is its own
     * context in that locale.
     */
    public static Context wrap(Activity activity) {
        return activity;
    }
}
