/*
 * Shows card-style toasts on one Activity and keeps at most one on screen: every show method first
 * dismisses the previous toast, then creates a new one that lasts 2750 ms with an info icon on the
 * left. The toast field is the only shared state and is replaced on each call.
 */
package com.dorlarel.application.presentation.util;

import android.app.Activity;

import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

public class ToastHelper {
    /**
     * Last toast created; null until the first show call, and still set after that toast has been
     * dismissed.
     */
    SuperCardToast toast;
    Activity activity;

    public ToastHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing before the first toast exists because of the null check.
     */
    public final void cancelToast() {
        if (toast != null) {
            toast.dismiss();
        }
    }

    public final void showText(String text, Style style) {
        // Dismissing first stops a new toast from stacking on top of one still showing.
        cancelToast();

        // 2750 is the display time in milliseconds; the other show methods use the same value.
        toast = SuperCardToast.create(getActivity(),
                text,
                2750,
                style);

        toast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
        toast.show();
    }

    public final void showResource(int stringResID, Style style) {
        cancelToast();

        // Activity.getText returns a CharSequence, so any styling in the string resource is kept.
        toast = SuperCardToast.create(getActivity(),
                getActivity().getText(stringResID),
                2750,
                style);

        toast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
        toast.show();
    }

    /**
     * Shows the text of a string resource followed by a space and the given suffix,
     * or the resource text alone if the suffix is null or empty.
     */
    public final void showResourceWithSuffix(int stringResID, String append, Style style) {
        cancelToast();

        // A null or empty suffix falls back to the resource text alone, so no trailing space is
        // added.
        if (append == null || append.isEmpty()) {
            toast = SuperCardToast.create(getActivity(),
                    getActivity().getText(stringResID),
                    2750,
                    style);
        }
        else {
            // String concatenation flattens the CharSequence and drops any resource styling; for
            // example resource "Score:" with suffix "12" shows "Score: 12".
            toast = SuperCardToast.create(getActivity(),
                    getActivity().getText(stringResID) + " " + append,
                    2750,
                    style);
        }

        toast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
        toast.show();
    }

    /**
     * Protected, so a subclass can override it to supply a different Activity for every toast.
     */
    protected Activity getActivity() {
        return activity;
    }
}
