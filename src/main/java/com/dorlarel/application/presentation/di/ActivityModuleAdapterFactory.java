/*
 * Dagger factory that produces a ViewContract on each get() by taking the activity from
 * activityProvider and passing it to ActivityModule.provideAdapter; create() just calls the
 * constructor.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

public final class ActivityModuleAdapterFactory
    implements Factory<ViewContract> {
  private final ActivityModule module;

  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public ViewContract get() {
    return provideAdapter();
  }

  public ActivityModuleAdapterFactory(
      ActivityModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument is stored and
    // fails later in provideAdapter().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public ViewContract provideAdapter() {
    ViewContract provided = module.provideAdapter(activityProvider.get());
    // Enforces the non-null contract of the @Provides method, so a null result fails here rather
    // than at the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ViewContract> create(
      ActivityModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new ActivityModuleAdapterFactory(module, activityProvider);
  }
}
