/*
 * Stand-in for the logger of a logging library that the app's code calls under the obfuscated
 * names com.b.a.d_2 / a_2 (by its shape, com.orhanobut:logger's Logger; no served version matches
 * the calls, see a_2). a() gives the settings, whose a(adapter) sets where messages go (an a_2,
 * writing through android.util.Log, until then). a(title, message) logs at info level,
 * b(title, text) and b(message) at debug level.
 */
package com.b.a;

import android.util.Log;

public final class d_2 {

    private static final String TAG = "Logger";

    private static final Settings settings = new Settings();

    private d_2() {
    }

    public static Settings a() {
        return settings;
    }

    public static void a(String title, String message) {
        settings.adapter.log(Log.INFO, TAG, title + ": " + message);
    }

    public static void b(String title, String text) {
        settings.adapter.log(Log.DEBUG, TAG, title + ": " + text);
    }

    public static void b(String message) {
        settings.adapter.log(Log.DEBUG, TAG, message);
    }

    public static final class Settings {
        private a_2 adapter = new a_2();

        Settings() {
        }

        public Settings a(a_2 adapter) {
            this.adapter = adapter;
            return this;
        }
    }
}
