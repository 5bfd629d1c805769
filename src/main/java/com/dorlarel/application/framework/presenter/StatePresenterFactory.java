/*
 * Builds ListPresenterRegistry instances for Dagger from a MembersInjector and five Providers.
 * Each get() asks every provider once, constructs the registry with those values, and applies
 * members injection before returning it. The static create method only forwards its six arguments
 * to the constructor.
 */
package com.dorlarel.application.framework.presenter;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.presentation.util.Injector;

import dagger.MembersInjector;
import dagger.internal.Factory;

import dorlarel.data.api.service.Yujian;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class StatePresenterFactory implements Factory<ListPresenterRegistry> {
  private final MembersInjector<ListPresenterRegistry> membersInjector;
  private final Provider<JobScheduler> executorProvider;
  /**
   * Supplies the Injector, which is passed second to the registry, right after the JobScheduler.
   */
  private final Provider<Injector> presenterUtilProvider;
  private final Provider<MessageSink> frameworkProvider;
  private final Provider<Yujian> yujianProvider;
  private final Provider<RecommendationState> recommendationStateProvider;

public StatePresenterFactory(MembersInjector<ListPresenterRegistry> membersInjector,
    Provider<JobScheduler> executorProvider,
    Provider<Injector> presenterUtilProvider,
    Provider<MessageSink> frameworkProvider,
    Provider<Yujian> yujianProvider,
    Provider<RecommendationState> recommendationStateProvider) {
  // Enforced only with assertions enabled. Otherwise a null provider is stored and surfaces as a
  // NullPointerException at the first get().
  assert membersInjector != null;
  this.membersInjector = membersInjector;
  assert executorProvider != null;
  this.executorProvider = executorProvider;
  assert presenterUtilProvider != null;
  this.presenterUtilProvider = presenterUtilProvider;
  assert frameworkProvider != null;
  this.frameworkProvider = frameworkProvider;
  assert yujianProvider != null;
  this.yujianProvider = yujianProvider;
  assert recommendationStateProvider != null;
  this.recommendationStateProvider = recommendationStateProvider;
}

@Override
public ListPresenterRegistry get() {
  // Values are evaluated left to right, in the order of the ListPresenterRegistry constructor's
  // parameters. A new registry is created on every call.
  ListPresenterRegistry instance = new ListPresenterRegistry(executorProvider.get(),presenterUtilProvider.get(),frameworkProvider.get(),yujianProvider.get(),recommendationStateProvider.get());
  // Runs after construction, so members injection sees a fully built registry.
  membersInjector.injectMembers(instance);
  return instance;
}

public static Factory<ListPresenterRegistry> create(MembersInjector<ListPresenterRegistry> membersInjector,  Provider<JobScheduler> executorProvider, Provider<Injector> presenterUtilProvider, Provider<MessageSink> frameworkProvider, Provider<Yujian> yujianProvider, Provider<RecommendationState> recommendationStateProvider) {
  return new StatePresenterFactory(membersInjector, executorProvider , presenterUtilProvider , frameworkProvider , yujianProvider , recommendationStateProvider );
}

}
