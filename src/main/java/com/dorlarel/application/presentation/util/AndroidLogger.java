/*
 * Implements MessageSink by passing each call's arguments unchanged to static methods of d_2.
 * Titled messages and plain messages both go through d_2.b, chosen by argument count, while
 * confirmations go through d_2.a.
 */
package com.dorlarel.application.presentation.util;

import com.b.a.d_2;
import com.dorlarel.application.framework.MessageSink;

public class AndroidLogger implements MessageSink {
    @Override
    public void showTitledMessage(String title, String text) {
        d_2.b(title, text);
    }

    @Override
    public void showConfirmation(String title, String message) {
        d_2.a(title, message);
    }

    @Override
    public void showMessage(String message) {
        d_2.b(message);
    }
}
