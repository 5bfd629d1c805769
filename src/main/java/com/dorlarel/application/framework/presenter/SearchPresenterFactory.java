/*
 * Builds SearchPresenter instances for Dagger. Each get() takes one value from each of six
 * Providers, passes them to the SearchPresenter constructor, and then applies members injection to
 * the new presenter. The static create method only forwards its seven arguments to the
 * constructor. Every call to get() yields a separate presenter.
 */
package com.dorlarel.application.framework.presenter;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.presentation.util.Injector;

import dagger.MembersInjector;
import dagger.internal.Factory;

import dorlarel.data.api.service.Yujian;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class SearchPresenterFactory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;
  private final Provider<JobScheduler> executorProvider;
  /**
   * Supplies the MessageSink that SearchPresenter stores as its logger.
   */
  private final Provider<MessageSink> frameworkProvider;
  private final Provider<PersonState> personStateProvider;
  /**
   * Supplies the RecommendationState that SearchPresenter reads for the access token and the
   * cached categories.
   */
  private final Provider<RecommendationState> recommendationStateProvider;
  private final Provider<Yujian> yujianProvider;
  private final Provider<Injector> presenterUtilProvider;

public SearchPresenterFactory(MembersInjector<SearchPresenter> membersInjector,
    Provider<JobScheduler> executorProvider,
    Provider<MessageSink> frameworkProvider,
    Provider<PersonState> personStateProvider,
    Provider<RecommendationState> recommendationStateProvider,
    Provider<Yujian> yujianProvider,
    Provider<Injector> presenterUtilProvider) {
  // Checked only with assertions enabled. Otherwise a null provider is stored and fails with a
  // NullPointerException at the first get().
  assert membersInjector != null;
  this.membersInjector = membersInjector;
  assert executorProvider != null;
  this.executorProvider = executorProvider;
  assert frameworkProvider != null;
  this.frameworkProvider = frameworkProvider;
  assert personStateProvider != null;
  this.personStateProvider = personStateProvider;
  assert recommendationStateProvider != null;
  this.recommendationStateProvider = recommendationStateProvider;
  assert yujianProvider != null;
  this.yujianProvider = yujianProvider;
  assert presenterUtilProvider != null;
  this.presenterUtilProvider = presenterUtilProvider;
}

@Override
public SearchPresenter get() {
  // The order must match the SearchPresenter constructor's parameters: executor, message sink,
  // person state, recommendation state, API service, injector. Arguments are evaluated left to
  // right.
  SearchPresenter instance = new SearchPresenter(executorProvider.get(),frameworkProvider.get(),personStateProvider.get(),recommendationStateProvider.get(),yujianProvider.get(),presenterUtilProvider.get());
  // Runs only after the constructor has stored its six dependencies.
  membersInjector.injectMembers(instance);
  return instance;
}

public static Factory<SearchPresenter> create(MembersInjector<SearchPresenter> membersInjector,  Provider<JobScheduler> executorProvider, Provider<MessageSink> frameworkProvider, Provider<PersonState> personStateProvider, Provider<RecommendationState> recommendationStateProvider, Provider<Yujian> yujianProvider, Provider<Injector> presenterUtilProvider) {
  return new SearchPresenterFactory(membersInjector, executorProvider , frameworkProvider , personStateProvider , recommendationStateProvider , yujianProvider , presenterUtilProvider );
}

}
