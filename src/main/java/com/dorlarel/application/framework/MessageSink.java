/*
 * Declares three ways to show text to the user: plain, titled, or as a confirmation.
 */
package com.dorlarel.application.framework;

public interface MessageSink {
    void showMessage(String msg);

    void showTitledMessage(String title, String msg);

    void showConfirmation(String title, String msg);
}
