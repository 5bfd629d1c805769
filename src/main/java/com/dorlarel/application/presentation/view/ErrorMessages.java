/*
 * A stateless lookup: a switch turns an ApiError.ErrorType into an R.string id.
 */
package com.dorlarel.application.presentation.view;

import android.support.annotation.StringRes;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.c.ApiError;

/**
 * The toast message for an ApiError type that has no dialog of its own.
 */
public class ErrorMessages {
    @StringRes
    public static int resourceFor(ApiError.ErrorType type) {
        // Switching on a null type throws NullPointerException.
        switch (type) {
            case NET_NOT_FOUND:
                return R.string.error_not_found;
            case API_ILLEGAL_ACCESS_TOKEN:
                return R.string.error_illegal_access_token;
            case PUBLISH_ERROR:
                return R.string.error_publish;
            case API_ERROR:
                return R.string.error_api;
            // Every type not listed above falls back to error_unknown, including any constant
            // added to the enum later.
            default:
                return R.string.error_unknown;
        }
    }
}
