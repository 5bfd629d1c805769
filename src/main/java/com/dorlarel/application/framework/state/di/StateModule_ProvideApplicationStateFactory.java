/*
 * Supplies AppStateImpl by calling StateModule.provideApplicationState with an EventBus taken from
 * its provider. No instance is kept, so each get builds a new AppStateImpl.
 */
package com.dorlarel.application.framework.state.di;

import com.dorlarel.application.framework.state.AppStateImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class StateModule_ProvideApplicationStateFactory implements Factory<AppStateImpl> {
  private final StateModule module;
  private final Provider<EventBus> eventBusProvider;

  public StateModule_ProvideApplicationStateFactory(StateModule module, Provider<EventBus> eventBusProvider) {
    // The asserts run only when the JVM has assertions enabled; without them a null argument fails
    // later, in get.
    assert module != null;
    this.module = module;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public AppStateImpl get() {
    // Asks the provider for an EventBus on every call, then builds the state from it.
    AppStateImpl result = module.provideApplicationState(eventBusProvider.get());
    // A null from the module breaks the binding's non-null contract, so it fails here rather than
    // where the state is injected.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<AppStateImpl> create(StateModule module, Provider<EventBus> eventBusProvider) {
    return new StateModule_ProvideApplicationStateFactory(module, eventBusProvider);
  }
}
