/*
 * Supplies the PersonState binding by fetching an AppStateImpl from its provider and passing it
 * through StateModule.providePersonState, which returns it unchanged.
 */
package com.dorlarel.application.framework.state.di;

import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.PersonState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateModule_ProvidePersonStateFactory implements Factory<PersonState> {
  private final StateModule module;
  private final Provider<AppStateImpl> stateProvider;

  public StateModule_ProvidePersonStateFactory(StateModule module, Provider<AppStateImpl> stateProvider) {
    // With assertions disabled, a null module or provider is stored and fails only on the first
    // get.
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public PersonState get() {
    // Each call fetches a fresh value from the provider, so sharing depends on how that provider
    // behaves.
    PersonState result = module.providePersonState(stateProvider.get());
    // A null result throws at once instead of reaching the code that injects it.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<PersonState> create(StateModule module, Provider<AppStateImpl> stateProvider) {
    return new StateModule_ProvidePersonStateFactory(module, stateProvider);
  }
}
