/*
 * Turns an ApiError into a UI reaction for one activity. Network, captcha, user-exists and
 * password errors show a prepared dialog, unauthorized and no-permission errors log the user out
 * through the presenter, and other codes show a toast. The four dialogs come from dagger Lazy
 * fields filled by ErrorDialogHandler_MembersInjector, so injection must run before showError
 * reaches a dialog case. Each dialog is built on first use and then reused, and a null error does
 * nothing.
 */
package com.dorlarel.application.presentation.view;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.qualifiers.ForCaptchaIncorrectErrorDialog;
import com.dorlarel.application.presentation.qualifiers.ForNetworkErrorDialog;
import com.dorlarel.application.presentation.qualifiers.ForPasswordOrUsernameIncorrectDialog;
import com.dorlarel.application.presentation.qualifiers.ForUserExistenceDialog;
import com.dorlarel.application.presentation.util.ToastHelper;
import com.github.johnpersano.supertoasts.util.Style;

import dagger.Lazy;

public class ErrorDialogHandler {
    /**
     * Package-private so the injector can assign them; each is null until injection.
     */
    @ForNetworkErrorDialog
    Lazy<MaterialDialog> networkErrorDialog;

    @ForCaptchaIncorrectErrorDialog
    Lazy<MaterialDialog> captchaIncorrectDialog;

    @ForUserExistenceDialog
    Lazy<MaterialDialog> userExistenceDialog;

    @ForPasswordOrUsernameIncorrectDialog
    Lazy<MaterialDialog> passwordIncorrectDialog;

    private BaseActivity activity;
    private ToastHelper toastHelper;

    /**
     * The activity is required and is also used to build the toast helper.
     */
    public ErrorDialogHandler(BaseActivity activity) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    }

    public Activity getActivity() {
        return activity;
    }

    public void showError(ApiError error) {
        if (error != null) {
            ApiError.ErrorType code = error.code;
            String message = error.message;
            // The switch is on an enum, so a null code would throw here.
            switch (code) {
                case NET_NETWORK_ERROR:
                    showDialogIfActive(getNetworkErrorDialog());
                    break;
                case NET_UNAUTHORIZED:
                    handleUnauthorized();
                    break;
                case API_CAPTCHA_INCORRECT:
                    showDialogIfActive(getCaptchaErrorDialog());
                    break;
                // An expired captcha reuses the incorrect-captcha dialog.
                case API_CAPTCHA_EXPIRED:
                    showDialogIfActive(getCaptchaErrorDialog());
                    break;
                case API_USER_ALREADY_EXIST:
                    showDialogIfActive(getUserExistenceDialog());
                    break;
                // Falls through: both user errors show the password dialog.
                case API_USER_NOT_EXIST:
                case API_USER_NOT_EXIST_OR_PWD_INCORRECT:
                    showDialogIfActive(getPasswordErrorDialog());
                    break;
                case API_NO_PERMISSION:
                    handleUnauthorized();
                    break;
                case PUBLISH_ERROR:
                    // An orange toast carries the server message appended as a suffix to the
                    // mapped resource text.
                    getToastHelper().showResourceWithSuffix(ErrorMessages.resourceFor(code), message,
                            Style.getStyle(Style.ORANGE));
                    break;
                default:
                    // A red toast of the mapped resource only; the server message is not shown.
                    getToastHelper().showResource(ErrorMessages.resourceFor(code),
                            Style.getStyle(Style.RED));
                    break;
            }
        }
    }

    private ToastHelper getToastHelper() {
        // The helper is created on the first toast and reused after that.
        if (toastHelper == null) {
            toastHelper = new ToastHelper(getActivity());
        }
        return toastHelper;
    }

    /**
     * Leaves the user logged out through the presenter (which opens the login screen); no dialog.
     */
    private void handleUnauthorized() {
        activity.getPresenter().setLoggedIn(false);
    }

    private void showDialogIfActive(Dialog dialog) {
        if (dialog != null) {
            Activity activity = dialog.getOwnerActivity();
            // A dialog is shown only if it has an owner activity that is neither destroyed nor
            // finishing; a dialog with no owner is never shown.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Each get() builds its dialog once and then returns the same instance.
     */
    public MaterialDialog getNetworkErrorDialog() {return networkErrorDialog.get();}
    public MaterialDialog getCaptchaErrorDialog() {return captchaIncorrectDialog.get();}
    public MaterialDialog getUserExistenceDialog() {return userExistenceDialog.get();}
    public MaterialDialog getPasswordErrorDialog() {return passwordIncorrectDialog.get();}
}
