/*
 * Turns DialogModule.provideNotValidUsernameDialog into a Dagger Factory. create stores a module
 * and an activity Provider, and get() simply calls provideDialog. provideDialog chains provider,
 * then module, then a null check.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.provideNotValidUsernameDialog builds for the
 * activity from activityProvider.
 */
public final class NotValidUsernameDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * The module instance used for every dialog this factory returns.
   */
  private final DialogModule module;

  /**
   * Resolved lazily on each request, so the dialog follows the activity the provider returns right
   * then.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // Nothing is cached; each get() fetches the activity and calls the module again.
    return provideDialog();
  }

  public NotValidUsernameDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // Assertions run only when enabled. Without them a null argument is kept until get()
    // dereferences it.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // If the provider throws, the module is not invoked and the exception propagates to the
    // caller.
    com.afollestad.materialdialogs.MaterialDialog provided = module.provideNotValidUsernameDialog(activityProvider.get());
    // A null from the module fails fast here, at the point of injection.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new NotValidUsernameDialogFactory(module, activityProvider);
  }
}
