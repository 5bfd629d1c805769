/*
 * Gives the Dagger graph a Factory for the loading MaterialDialog. The chain runs from create, to
 * a stored module and activity Provider, to provideDialog. provideDialog pulls an activity, passes
 * it to DialogModule.provideLoadingDialog and refuses a null result.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.provideLoadingDialog builds for the activity from
 * activityProvider.
 */
public final class LoadingDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * The module is fixed for the lifetime of this factory.
   */
  private final DialogModule module;

  /**
   * Consulted anew on every call, so each dialog is tied to the activity current at that time.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // Each get() re-reads the activity and re-invokes the module; no instance is kept.
    return provideDialog();
  }

  public LoadingDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // Assertions are active only when enabled. Otherwise a null argument surfaces first as a
    // failure in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // The activity comes first and is handed straight to the module; an exception from either call
    // reaches the caller unchanged.
    com.afollestad.materialdialogs.MaterialDialog provided = module.provideLoadingDialog(activityProvider.get());
    // This rejects a null from the module at injection, before any caller can use it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new LoadingDialogFactory(module, activityProvider);
  }
}
