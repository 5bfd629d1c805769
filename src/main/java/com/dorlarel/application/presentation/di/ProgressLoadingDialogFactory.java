/*
 * Wraps DialogModule.provideProgressLoadingDialog as a Dagger Factory. create keeps a module and
 * an activity Provider. get() defers to provideDialog, which resolves the activity, calls the
 * module with it and rejects null.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.provideProgressLoadingDialog builds for the
 * activity from activityProvider.
 */
public final class ProgressLoadingDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * Stored once and used for every dialog built by this factory.
   */
  private final DialogModule module;

  /**
   * Asked for an activity at each request, so successive dialogs may belong to different
   * activities.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // No instance is kept between calls; each get() calls the module anew.
    return provideDialog();
  }

  public ProgressLoadingDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // Assertions apply only when enabled. Without them a null argument fails first when get()
    // runs.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // The activity is resolved before the module call, so a throwing provider stops the request
    // before any dialog exists.
    com.afollestad.materialdialogs.MaterialDialog provided = module.provideProgressLoadingDialog(activityProvider.get());
    // A null from the module becomes an immediate failure here instead of a later one.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new ProgressLoadingDialogFactory(module, activityProvider);
  }
}
