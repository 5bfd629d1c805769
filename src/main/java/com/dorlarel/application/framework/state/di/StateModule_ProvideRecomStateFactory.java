/*
 * Supplies the RecommendationState binding by passing an AppStateImpl from its provider through
 * StateModule.provideRecomState. The state object is neither built nor held here; each get asks
 * the provider again.
 */
package com.dorlarel.application.framework.state.di;

import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.RecommendationState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateModule_ProvideRecomStateFactory implements Factory<RecommendationState> {
  private final StateModule module;
  private final Provider<AppStateImpl> stateProvider;

  public StateModule_ProvideRecomStateFactory(StateModule module, Provider<AppStateImpl> stateProvider) {
    // Only active when assertions are enabled; otherwise null arguments fail on the first call to
    // get.
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public RecommendationState get() {
    // The module method returns its argument, so this is the provider's AppStateImpl seen as
    // RecommendationState.
    RecommendationState result = module.provideRecomState(stateProvider.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static Factory<RecommendationState> create(StateModule module, Provider<AppStateImpl> stateProvider) {
    return new StateModule_ProvideRecomStateFactory(module, stateProvider);
  }
}
