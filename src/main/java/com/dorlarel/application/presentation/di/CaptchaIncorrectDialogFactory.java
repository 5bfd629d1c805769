/*
 * Lets the Dagger graph obtain this MaterialDialog on demand. create builds the factory from a
 * DialogModule and an activity Provider, and get() delegates to provideDialog. provideDialog
 * resolves the current activity first, hands it to the module and then checks what comes back.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.provideCaptchaIncorrectDialog builds for the
 * activity from activityProvider.
 */
public final class CaptchaIncorrectDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * The module that builds the dialog; it is set once and never reassigned.
   */
  private final DialogModule module;

  /**
   * Read on every call, so the dialog is built for whichever activity the provider yields at that
   * moment.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // Nothing is cached, so each get() asks for an activity and a dialog again.
    return provideDialog();
  }

  public CaptchaIncorrectDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // Assertions run only when enabled. Otherwise a null argument is stored and first fails inside
    // get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // The activity is fetched before the module runs, so a failure in the provider propagates and
    // the module is never called.
    com.afollestad.materialdialogs.MaterialDialog provided = module.provideCaptchaIncorrectDialog(activityProvider.get());
    // A null from the module fails here, at injection, rather than later on first use.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new CaptchaIncorrectDialogFactory(module, activityProvider);
  }
}
