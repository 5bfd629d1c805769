/*
 * Supplies the AppState binding by passing an AppStateImpl from its provider through
 * StateModule.provideBaseState. Whether repeated calls share an instance depends only on that
 * provider.
 */
package com.dorlarel.application.framework.state.di;

import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.AppStateImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateModule_ProvideBaseStateFactory implements Factory<AppState> {
  private final StateModule module;
  private final Provider<AppStateImpl> stateProvider;

  public StateModule_ProvideBaseStateFactory(StateModule module, Provider<AppStateImpl> stateProvider) {
    // Checks are skipped unless assertions are enabled, in which case a null module or provider
    // fails at construction.
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public AppState get() {
    // The module returns the same object it receives, so the result is that AppStateImpl typed as
    // AppState.
    AppState result = module.provideBaseState(stateProvider.get());
    // Rejects null because the provides method carries no @Nullable.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<AppState> create(StateModule module, Provider<AppStateImpl> stateProvider) {
    return new StateModule_ProvideBaseStateFactory(module, stateProvider);
  }
}
