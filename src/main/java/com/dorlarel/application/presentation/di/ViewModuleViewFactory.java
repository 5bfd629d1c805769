/*
 * Dagger factory that yields an ErrorDialogHandler by taking the activity from activityProvider
 * and handing it to ViewModule.provideView; get() delegates to provideView(), and create() just
 * calls the constructor.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.view.ErrorDialogHandler;

import dagger.internal.Factory;

public final class ViewModuleViewFactory implements Factory<ErrorDialogHandler> {
  private final ViewModule module;

  private final javax.inject.Provider<BaseActivity> activityProvider;

  @Override
  public ErrorDialogHandler get() {
    return provideView();
  }

  public ViewModuleViewFactory(
      ViewModule module, javax.inject.Provider<BaseActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public ErrorDialogHandler provideView() {
    // The activity provider is queried on every call, so each get() can return a different handler
    // instance.
    ErrorDialogHandler provided = module.provideView(activityProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorDialogHandler> create(
      ViewModule module, 
      javax.inject.Provider<BaseActivity> activityProvider) {
    return new ViewModuleViewFactory(module, activityProvider);
  }
}
