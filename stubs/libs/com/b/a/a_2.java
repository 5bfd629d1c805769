/*
 * Stand-in for the log adapter of a logging library that the app's code calls under the
 * obfuscated names com.b.a.d_2 / a_2 (by its shape, com.orhanobut:logger's Logger and its
 * Android adapter; no served version lets the app construct that adapter, so it can't be used).
 * This adapter writes through android.util.Log.
 */
package com.b.a;

import android.util.Log;

public class a_2 {

    void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
