/*
 * Bridges DialogModule.provideCaptchaIssueSuccessDialog into Dagger's Factory interface. The
 * static create method pairs a module with an activity Provider, and get() and provideDialog both
 * end in the same module call. That call always receives a freshly fetched activity.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.provideCaptchaIssueSuccessDialog builds for the
 * activity from activityProvider.
 */
public final class CaptchaIssueSuccessDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * Final reference to the module that owns the building logic.
   */
  private final DialogModule module;

  /**
   * Queried at each provideDialog call, not at construction, so a different activity can be
   * returned over time.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // There is no caching: every get() fetches the activity and calls the module again.
    return provideDialog();
  }

  public CaptchaIssueSuccessDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // These checks run only with assertions enabled. Without them a null is kept and fails later
    // in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // The provider is resolved first; if it throws, the module method is never reached.
    com.afollestad.materialdialogs.MaterialDialog provided = module.provideCaptchaIssueSuccessDialog(activityProvider.get());
    // A null from the module is turned into an immediate failure at the injection point.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new CaptchaIssueSuccessDialogFactory(module, activityProvider);
  }
}
