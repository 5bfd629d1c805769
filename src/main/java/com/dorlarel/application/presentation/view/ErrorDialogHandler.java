package com.dorlarel.application.presentation.view;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.f;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.qualifiers.ForCaptchaIncorrectErrorDialog;
import com.dorlarel.application.presentation.qualifiers.ForNetworkErrorDialog;
import com.dorlarel.application.presentation.qualifiers.ForPasswordOrUsernameIncorrectDialog;
import com.dorlarel.application.presentation.qualifiers.ForUserExistenceDialog;
import com.dorlarel.application.presentation.util.ToastHelper;

import dagger.Lazy;

public class ErrorDialogHandler {
    /**
     * The four dialogs are injected as Lazy, so each is built only when first shown.
     */
    @ForNetworkErrorDialog
    Lazy<f> networkErrorDialog;

    @ForCaptchaIncorrectErrorDialog
    Lazy<f> captchaIncorrectDialog;

    @ForUserExistenceDialog
    Lazy<f> userExistenceDialog;

    @ForPasswordOrUsernameIncorrectDialog
    Lazy<f> passwordIncorrectDialog;

    private BaseActivity activity;
    private ToastHelper dialogPresenter;

    public ErrorDialogHandler(BaseActivity activity) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    }

    public Activity getActivity() {
        return activity;
    }

    public void showError(ApiError error) {
        // A null error is ignored. A non-null error must carry a non-null code, since a switch on
        // null throws NullPointerException.
        if (error != null) {
            ApiError.ErrorType code = error.code;
            String message = error.message;
            switch (code) {
                case NET_NETWORK_ERROR:
                    showDialogIfActive(getNetworkErrorDialog());
                    break;
                case NET_UNAUTHORIZED:
                    handleUnauthorized();
                    break;
                // Incorrect and expired captchas share one dialog.
                case API_CAPTCHA_INCORRECT:
                    showDialogIfActive(getCaptchaErrorDialog());
                    break;
                case API_CAPTCHA_EXPIRED:
                    showDialogIfActive(getCaptchaErrorDialog());
                    break;
                case API_USER_ALREADY_EXIST:
                    showDialogIfActive(getUserExistenceDialog());
                    break;
                case API_USER_NOT_EXIST:
                case API_USER_NOT_EXIST_OR_PWD_INCORRECT:
                    showDialogIfActive(getPasswordErrorDialog());
                    break;
                // Missing permission is handled like an unauthorized response and logs the user
                // out.
                case API_NO_PERMISSION:
                    handleUnauthorized();
                    break;
                // Publish errors append the server message to the mapped text; other types show
                // only the mapped resource.
                case PUBLISH_ERROR:
                    getDialogPresenter().showResourceWithSuffix(ErrorMessages.resourceFor(code), message,
                            com.github.johnpersano.supertoasts.a.c_2.a(4));
                    break;
                default:
                    getDialogPresenter().showResource(ErrorMessages.resourceFor(code),
                            com.github.johnpersano.supertoasts.a.c_2.a(6));
                    break;
            }
        }
    }

    /**
     * Created on first use and then reused for this activity.
     */
    private ToastHelper getDialogPresenter() {
        if (dialogPresenter == null) {
            dialogPresenter = new ToastHelper(getActivity());
        }
        return dialogPresenter;
    }

    /**
     * Only clears the login state on the presenter; no dialog is shown.
     */
    private void handleUnauthorized() {
        activity.getPresenter().setLoggedIn(false);
    }

    /**
     * The dialog is shown only while its owner activity is alive. A dialog with no owner activity
     * is never shown.
     */
    private void showDialogIfActive(Dialog dialog) {
        if (dialog != null) {
            Activity activity = dialog.getOwnerActivity();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    public f getNetworkErrorDialog() {return networkErrorDialog.get();}
    public f getCaptchaErrorDialog() {return captchaIncorrectDialog.get();}
    public f getUserExistenceDialog() {return userExistenceDialog.get();}
    public f getPasswordErrorDialog() {return passwordIncorrectDialog.get();}
}
