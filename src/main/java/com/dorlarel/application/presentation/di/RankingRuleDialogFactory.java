/*
 * Connects DialogModule.provideRankingRuleDialog to the Dagger graph as a Factory. The stored
 * module and activity Provider are combined in provideDialog, which get() calls directly. Each
 * request resolves one activity and passes it to the module.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

/**
 * Supplies the MaterialDialog that DialogModule.provideRankingRuleDialog builds for the activity
 * from activityProvider.
 */
public final class RankingRuleDialogFactory
    implements Factory<com.afollestad.materialdialogs.MaterialDialog> {
  /**
   * The module that creates each dialog; it never changes after construction.
   */
  private final DialogModule module;

  /**
   * Queried per request, so nothing ties the factory to a single activity.
   */
  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public com.afollestad.materialdialogs.MaterialDialog get() {
    // Every get() re-fetches the activity and re-invokes the module; nothing is cached.
    return provideDialog();
  }

  public RankingRuleDialogFactory(
      DialogModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // These checks run only with assertions enabled. Otherwise a null is kept and breaks in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public com.afollestad.materialdialogs.MaterialDialog provideDialog() {
    // Evaluation order is provider first, module second; an exception from either aborts the
    // request.
    com.afollestad.materialdialogs.MaterialDialog provided = module.provideRankingRuleDialog(activityProvider.get());
    // A null from the module fails here, at injection, not at first use of the dialog.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.afollestad.materialdialogs.MaterialDialog> create(
      DialogModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new RankingRuleDialogFactory(module, activityProvider);
  }
}
