package com.dorlarel.application.framework;

public class AppConstants {
    /**
     * Holds the text "1", built from the int when the class loads.
     */
    public static final String APP_INTERNAL_VERSION = String.valueOf(1);
}
