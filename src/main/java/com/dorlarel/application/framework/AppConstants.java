package com.dorlarel.application.framework;

public class AppConstants {
    /**
     * The app's internal version, sent in the X-Client-App header; holds the text "1".
     */
    public static final String APP_INTERNAL_VERSION = String.valueOf(1);
}
