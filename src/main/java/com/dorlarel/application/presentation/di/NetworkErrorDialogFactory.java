/*
 * Exposes DialogModule.provideNetworkErrorDialog to the Dagger graph as a Factory. Both get() and
 * provideDialog follow one path: fetch the activity from the stored Provider, build the dialog
 * through the module, then reject null.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.provideNetworkErrorDialog builds for the activity
 * from activityProvider.
 */
public final class NetworkErrorDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * Assigned once in the constructor and read on each call.
   */
  private final DialogModule module;

  /**
   * Not resolved until a dialog is requested, so the factory can exist before any activity does.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // Nothing is remembered between calls: every get() asks the module anew.
    return provideDialog();
  }

  public NetworkErrorDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // These checks apply only with assertions enabled. Otherwise a null is stored and breaks later
    // in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // The provider runs before the module, so a provider failure means no dialog is built.
    com.afollestad.materialdialogs.MaterialDialog provided = module.provideNetworkErrorDialog(activityProvider.get());
    // A null dialog from the module stops injection here instead of failing at first use.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new NetworkErrorDialogFactory(module, activityProvider);
  }
}
