/*
 * Offers DialogModule.provideUserExistenceDialog to the Dagger graph through the Factory
 * interface. create stores a module and an activity Provider. get() runs provideDialog, which
 * fetches the activity, builds the dialog from it and fails on null.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.provideUserExistenceDialog builds for the activity
 * from activityProvider.
 */
public final class UserExistenceDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * Held for the factory's lifetime and used on every request.
   */
  private final DialogModule module;

  /**
   * Not resolved at construction; each request pulls the activity afresh.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // Nothing is cached, so every get() asks the module for a dialog again.
    return provideDialog();
  }

  public UserExistenceDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // Assertions are checked only when enabled. Otherwise a null argument is stored and fails
    // later in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // The provider is called first and its activity passed on; an exception from it means the
    // module is skipped.
    com.afollestad.materialdialogs.MaterialDialog provided = module.provideUserExistenceDialog(activityProvider.get());
    // A null from the module is rejected here, at the point of injection.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new UserExistenceDialogFactory(module, activityProvider);
  }
}
