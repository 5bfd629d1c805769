/*
 * Supplies the UserState binding by fetching an AppStateImpl from its provider and passing it
 * through StateModule.provideUserState. Nothing is cached, so sharing depends on that provider.
 */
package com.dorlarel.application.framework.state.di;

import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.UserState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateModule_ProvideUserStateFactory implements Factory<UserState> {
  private final StateModule module;
  private final Provider<AppStateImpl> stateProvider;

  public StateModule_ProvideUserStateFactory(StateModule module, Provider<AppStateImpl> stateProvider) {
    // Enforced only with assertions enabled; otherwise a null fails later, inside get.
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public UserState get() {
    // The module hands back the same object, typed as UserState.
    UserState result = module.provideUserState(stateProvider.get());
    // Null is rejected because the provides method is not marked @Nullable.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<UserState> create(StateModule module, Provider<AppStateImpl> stateProvider) {
    return new StateModule_ProvideUserStateFactory(module, stateProvider);
  }
}
