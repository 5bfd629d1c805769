/*
 * Supplies the Dagger graph with a Factory for the dialog that
 * DialogModule.providePasswordOrUsernameIncorrectDialog returns. After create stores the module
 * and activity Provider, every request runs provideDialog. provideDialog obtains an activity, asks
 * the module for a dialog and checks it is not null.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.providePasswordOrUsernameIncorrectDialog builds
 * for the activity from activityProvider.
 */
public final class PasswordOrUsernameIncorrectDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * Final; the same module serves every request.
   */
  private final DialogModule module;

  /**
   * Looked up only when a dialog is requested, never during construction.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // There is no caching here: every get() asks for the activity and the dialog again.
    return provideDialog();
  }

  public PasswordOrUsernameIncorrectDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // These checks run only with assertions enabled. Otherwise a null is stored and fails later
    // inside get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // Two calls happen in order: the provider for the activity, then the module with it. An
    // exception in either ends the request.
    com.afollestad.materialdialogs.MaterialDialog provided = module.providePasswordOrUsernameIncorrectDialog(activityProvider.get());
    // A null from the module is rejected here rather than being handed to the injection target.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new PasswordOrUsernameIncorrectDialogFactory(module, activityProvider);
  }
}
