/*
 * Builds NavigationController instances for Dagger from a MembersInjector and nine Providers. Four
 * of those providers supply other presenters: SignUpFlowPresenter, ListPresenterRegistry,
 * UserCenterPresenter and SearchPresenter. Each get() asks every provider once, hands the values
 * to the NavigationController constructor, then runs members injection on the new object. Because
 * the presenter providers are asked inside get(), building one controller also triggers whatever
 * those providers build for their own dependencies. The static create method only forwards its ten
 * arguments to the constructor.
 */
package com.dorlarel.application.framework.presenter;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.presentation.util.Injector;

import dagger.MembersInjector;
import dagger.internal.Factory;

import dorlarel.data.api.service.Yujian;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class HomePresenterFactory implements Factory<NavigationController> {
  private final MembersInjector<NavigationController> membersInjector;
  /**
   * The four presenter providers are consulted on every get(). Each controller receives whatever
   * each provider returns at that moment.
   */
  private final Provider<SignUpFlowPresenter> signUpFlowPresenterProvider;
  private final Provider<ListPresenterRegistry> listPresenterRegistryProvider;
  private final Provider<UserCenterPresenter> userCenterPresenterProvider;
  private final Provider<SearchPresenter> searchPresenterProvider;
  private final Provider<JobScheduler> executorProvider;
  private final Provider<Injector> presenterUtilProvider;
  private final Provider<MessageSink> frameworkProvider;
  private final Provider<Yujian> yujianProvider;
  /**
   * Supplies the concrete AppStateImpl, which is passed last to the controller.
   */
  private final Provider<AppStateImpl> stateProvider;

public HomePresenterFactory(MembersInjector<NavigationController> membersInjector,
    Provider<SignUpFlowPresenter> signUpFlowPresenterProvider,
    Provider<ListPresenterRegistry> listPresenterRegistryProvider,
    Provider<UserCenterPresenter> userCenterPresenterProvider,
    Provider<SearchPresenter> searchPresenterProvider,
    Provider<JobScheduler> executorProvider,
    Provider<Injector> presenterUtilProvider,
    Provider<MessageSink> frameworkProvider,
    Provider<Yujian> yujianProvider,
    Provider<AppStateImpl> stateProvider) {
  // These checks apply only with assertions enabled. Without them, a null provider is stored and
  // surfaces as a NullPointerException inside get().
  assert membersInjector != null;
  this.membersInjector = membersInjector;
  assert signUpFlowPresenterProvider != null;
  this.signUpFlowPresenterProvider = signUpFlowPresenterProvider;
  assert listPresenterRegistryProvider != null;
  this.listPresenterRegistryProvider = listPresenterRegistryProvider;
  assert userCenterPresenterProvider != null;
  this.userCenterPresenterProvider = userCenterPresenterProvider;
  assert searchPresenterProvider != null;
  this.searchPresenterProvider = searchPresenterProvider;
  assert executorProvider != null;
  this.executorProvider = executorProvider;
  assert presenterUtilProvider != null;
  this.presenterUtilProvider = presenterUtilProvider;
  assert frameworkProvider != null;
  this.frameworkProvider = frameworkProvider;
  assert yujianProvider != null;
  this.yujianProvider = yujianProvider;
  assert stateProvider != null;
  this.stateProvider = stateProvider;
}

@Override
public NavigationController get() {
  // Nine values are evaluated left to right, in the exact parameter order of the
  // NavigationController constructor. The membersInjector is not among them and is applied only
  // after construction.
  NavigationController instance = new NavigationController(signUpFlowPresenterProvider.get(),listPresenterRegistryProvider.get(),userCenterPresenterProvider.get(),searchPresenterProvider.get(),executorProvider.get(),presenterUtilProvider.get(),frameworkProvider.get(),yujianProvider.get(),stateProvider.get());
  // Runs after the constructor has received all nine dependencies, so members injection works on a
  // fully built controller.
  membersInjector.injectMembers(instance);
  return instance;
}

public static Factory<NavigationController> create(MembersInjector<NavigationController> membersInjector,  Provider<SignUpFlowPresenter> signUpFlowPresenterProvider, Provider<ListPresenterRegistry> listPresenterRegistryProvider, Provider<UserCenterPresenter> userCenterPresenterProvider, Provider<SearchPresenter> searchPresenterProvider, Provider<JobScheduler> executorProvider, Provider<Injector> presenterUtilProvider, Provider<MessageSink> frameworkProvider, Provider<Yujian> yujianProvider, Provider<AppStateImpl> stateProvider) {
  return new HomePresenterFactory(membersInjector, signUpFlowPresenterProvider , listPresenterRegistryProvider , userCenterPresenterProvider , searchPresenterProvider , executorProvider , presenterUtilProvider , frameworkProvider , yujianProvider , stateProvider );
}

}
