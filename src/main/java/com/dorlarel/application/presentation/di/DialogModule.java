/*
 * Builds the activity-bound MaterialDialogs, each from a custom layout on a transparent window.
 * Every dialog is registered with its activity when built and unregistered from both its dismiss
 * and cancel listeners; cancelling also calls activity.interruptWorker. Three builders share one
 * timing pattern: on show, a Runnable passed to activity.startWorker sleeps, then posts to the UI
 * thread, which calls clearWorker. That UI step then either re-enables cancelling (loading and
 * timed dialogs) or dismisses the dialog (auto-dismiss dialogs). An interrupted sleep returns
 * early and skips the UI step.
 */
package com.dorlarel.application.presentation.di;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlarel.application.R;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.qualifiers.ActivityContext;
import com.dorlarel.application.presentation.qualifiers.ForCaptchaIncorrectErrorDialog;
import com.dorlarel.application.presentation.qualifiers.ForCaptchaIssueSuccessDialog;
import com.dorlarel.application.presentation.qualifiers.ForLoadingDialog;
import com.dorlarel.application.presentation.qualifiers.ForNetworkErrorDialog;
import com.dorlarel.application.presentation.qualifiers.ForNotValidUsernameDialog;
import com.dorlarel.application.presentation.qualifiers.ForPasswordOrUsernameIncorrectDialog;
import com.dorlarel.application.presentation.qualifiers.ForPercentLoadingDialog;
import com.dorlarel.application.presentation.qualifiers.ForRankingRuleDialog;
import com.dorlarel.application.presentation.qualifiers.ForUserExistenceDialog;

import dagger.Module;
import dagger.Provides;

@Module(includes = {ActivityContextModule.class})
public class DialogModule {

    // Locks cancelling for the first 1000 ms after each show, the same flow as createTimedDialog
    // but with a fixed delay and no cancel-button hook.
    @ForLoadingDialog
    @Provides
    public MaterialDialog provideLoadingDialog(@ActivityContext final BaseActivity activity) {
        // Built as cancelable, but the show listener relocks the flags on every show, so a reshown
        // dialog waits its full second again.
        final MaterialDialog dialog =  new MaterialDialog.Builder(activity)
            .customView(R.layout.dialog_loading, false)
            .cancelable(true)
            .canceledOnTouchOutside(true)
            .showListener(new DialogInterface.OnShowListener() {
              @Override
              public void onShow(DialogInterface dialog) {
                final MaterialDialog shownDialog = (MaterialDialog)dialog;
                shownDialog.setCancelable(false);
                shownDialog.setCanceledOnTouchOutside(false);

                // startWorker, clearWorker and interruptWorker all act on this one Runnable: it is
                // started here, cleared after the sleep, and interrupted from the cancel listener.
                activity.startWorker(new Runnable() {
                  @Override
                  public void run() {

                    try {
                      // The sleep runs off the UI thread. An interrupt ends the worker, and the
                      // UI-thread step is skipped.
                      Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                      return;
                    }
                    activity.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        // Runs on the UI thread once the sleep ran to completion.
                        activity.clearWorker();

                        // A dialog cancelled during the wait keeps its locked flags; otherwise
                        // back press and outside touch work again.
                        if (!shownDialog.isCancelled() && !Thread.currentThread().isInterrupted()) {
                          shownDialog.setCancelable(true);
                          shownDialog.setCanceledOnTouchOutside(true);
                        }
                      }
                    });
                  }
                });
              }
            }).build();

        // The window exists once build() has run; a transparent background lets the custom layout
        // draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Android also calls the dismiss listener after a cancel, so a cancelled dialog
                // reaches removeDialog from both listeners; removeDialog must accept a second call
                // for the same dialog.
                activity.removeDialog(dialog);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.removeDialog(dialog);
                // Cancelling is the only path that calls interruptWorker; a plain dismiss leaves
                // any running sleep to finish.
                activity.interruptWorker();
            }
        });
        dialog.setOwnerActivity(activity);
        // Registration happens at build time, before any show, and the dismiss and cancel
        // listeners undo it.
        activity.addDialog(dialog);
        return dialog;
    }

    @ForPercentLoadingDialog
    @Provides
    public MaterialDialog provideProgressLoadingDialog(@ActivityContext final BaseActivity activity) {
        // With a 30000 ms timeout, back press and outside touch are ignored for the first 30
        // seconds, and only the layout's cancel button closes the dialog.
        return createTimedDialog(R.layout.dialog_progress_loading, activity, 30000);
    }

    @ForRankingRuleDialog
    @Provides
    public MaterialDialog provideRankingRuleDialog(@ActivityContext final BaseActivity activity) {
        // Plain dialog with no worker: it is cancelable from the start and closes only through the
        // user or code.
        return createDialog(R.layout.dialog_ranking_rule, activity);
    }

    @ForUserExistenceDialog
    @Provides
    public MaterialDialog provideUserExistenceDialog(@ActivityContext final BaseActivity activity) {
        // Auto-dismiss dialog: the user-existence notice closes itself about 1000 ms after it
        // appears unless it was cancelled first.
        return createAutoDismissDialog(R.layout.dialog_user_existence, activity);
    }

    @ForNotValidUsernameDialog
    @Provides
    public MaterialDialog provideNotValidUsernameDialog(@ActivityContext final BaseActivity activity) {
        return createAutoDismissDialog(R.layout.dialog_not_valid_user_name, activity);
    }

    @ForNetworkErrorDialog
    @Provides
    public MaterialDialog provideNetworkErrorDialog(@ActivityContext final BaseActivity activity) {
        return createAutoDismissDialog(R.layout.dialog_network_error, activity);
    }

    @ForCaptchaIssueSuccessDialog
    @Provides
    public MaterialDialog provideCaptchaIssueSuccessDialog(@ActivityContext final BaseActivity activity) {
        return createAutoDismissDialog(R.layout.dialog_captcha_issue_success, activity);
    }

    @ForCaptchaIncorrectErrorDialog
    @Provides
    public MaterialDialog provideCaptchaIncorrectDialog(@ActivityContext final BaseActivity activity) {
        return createAutoDismissDialog(R.layout.dialog_captcha_incorrect, activity);
    }

    @ForPasswordOrUsernameIncorrectDialog
    @Provides
    public MaterialDialog providePasswordOrUsernameIncorrectDialog(@ActivityContext final BaseActivity activity) {
        return createAutoDismissDialog(R.layout.dialog_password_or_username_incorrect, activity);
    }


    // Shared base for plain dialogs: no show listener and no worker, but the same transparent
    // window, listeners and activity registration as the other builders.
    private MaterialDialog createDialog(@LayoutRes int viewId, final BaseActivity activity) {
        final MaterialDialog dialog =  new MaterialDialog.Builder(activity)
                .customView(viewId, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                activity.removeDialog(dialog);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.removeDialog(dialog);
                activity.interruptWorker();
            }
        });
        dialog.setOwnerActivity(activity);
        activity.addDialog(dialog);
        return dialog;
    }

    // Not cancelable until the timeout has passed; the cancel button cancels it directly.
    private MaterialDialog createTimedDialog(@LayoutRes int viewId, final BaseActivity activity, final int timeout) {
        // timeout is in milliseconds and goes straight to Thread.sleep, so it must not be
        // negative, or sleep throws IllegalArgumentException inside the worker.
        final MaterialDialog dialog =  new MaterialDialog.Builder(activity)
                .customView(viewId, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final MaterialDialog shownDialog = (MaterialDialog)dialog;
                        // Relocked on every show, so each show waits the full timeout before back
                        // press or outside touch can close the dialog.
                        shownDialog.setCancelable(false);
                        shownDialog.setCanceledOnTouchOutside(false);

                        activity.startWorker(new Runnable() {
                          @Override
                          public void run() {

                            try {
                              Thread.sleep(timeout);
                            } catch (InterruptedException ex) {
                              // An interrupted sleep returns without posting, so clearWorker is
                              // not called on this path.
                              return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                  activity.clearWorker();
                                  // Re-enabled only if the dialog was not cancelled during the
                                  // wait; for the progress dialog, that means after 30000 ms the
                                  // user can back out normally.
                                  if (!shownDialog.isCancelled() && !Thread.currentThread().isInterrupted()) {
                                    shownDialog.setCancelable(true);
                                    shownDialog.setCanceledOnTouchOutside(true);
                                  }
                                }
                            });
                          }
                        });
                    }
                }).build();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                activity.removeDialog(dialog);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.removeDialog(dialog);
                activity.interruptWorker();
            }
        });
        // The layout must contain a view with id btn_cancel, because the lookup result is used
        // directly; cancel() runs the cancel listener, so interruptWorker is called as well.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setOwnerActivity(activity);
        activity.addDialog(dialog);
        return dialog;
    }

    // Dismisses itself one second after being shown.
    private MaterialDialog createAutoDismissDialog(@LayoutRes int viewId, final BaseActivity activity) {
        // Unlike the two locking builders, this one never clears the flags, so the user can cancel
        // during the 1000 ms wait.
        final MaterialDialog dialog =  new MaterialDialog.Builder(activity)
                .customView(viewId, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final MaterialDialog shownDialog = (MaterialDialog)dialog;
                        activity.startWorker(new Runnable() {
                          @Override
                          public void run() {
                            try {
                              // Fixed 1000 ms display time, the same for every auto-dismiss
                              // dialog.
                              Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                              return;
                            }
                            activity.runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                activity.clearWorker();
                                // A dialog cancelled during the wait is not dismissed again;
                                // otherwise dismiss() fires the dismiss listener, which
                                // unregisters the dialog from the activity.
                                if (shownDialog != null && !shownDialog.isCancelled() && !Thread.currentThread().isInterrupted()) {
                                  shownDialog.dismiss();
                                }
                              }
                            });
                          }
                        });
                    }
                }).build();


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                activity.removeDialog(dialog);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            activity.removeDialog(dialog);
            activity.interruptWorker();
          }
        });
        dialog.setOwnerActivity(activity);
        activity.addDialog(dialog);
        return dialog;
    }
}
