/*
 * Builds UserCenterPresenter instances for Dagger. The constructor stores one MembersInjector and
 * six Providers. Each get() pulls one value from every provider, passes them to the
 * UserCenterPresenter constructor, and runs members injection on the result before returning it.
 * The static create method only forwards its seven arguments to the constructor.
 */
package com.dorlarel.application.framework.presenter;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.presentation.util.Injector;

import dagger.MembersInjector;
import dagger.internal.Factory;

import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.service.Yujian;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class DevicePresenterFactory implements Factory<UserCenterPresenter> {
  /**
   * Fills the instance's injectable fields and methods after construction. It is never passed to
   * the constructor.
   */
  private final MembersInjector<UserCenterPresenter> membersInjector;
  private final Provider<JobScheduler> executorProvider;
  /**
   * Supplies the MessageSink, which the presenter receives as its second constructor argument.
   */
  private final Provider<MessageSink> frameworkProvider;
  private final Provider<PersonState> personStateProvider;
  private final Provider<Yujian> yujianProvider;
  private final Provider<DeviceEntity> deviceEntityProvider;
  private final Provider<Injector> presenterUtilProvider;

public DevicePresenterFactory(MembersInjector<UserCenterPresenter> membersInjector,
    Provider<JobScheduler> executorProvider,
    Provider<MessageSink> frameworkProvider,
    Provider<PersonState> personStateProvider,
    Provider<Yujian> yujianProvider,
    Provider<DeviceEntity> deviceEntityProvider,
    Provider<Injector> presenterUtilProvider) {
  // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
  // stored, and the failure appears as a NullPointerException at the first get().
  assert membersInjector != null;
  this.membersInjector = membersInjector;
  assert executorProvider != null;
  this.executorProvider = executorProvider;
  assert frameworkProvider != null;
  this.frameworkProvider = frameworkProvider;
  assert personStateProvider != null;
  this.personStateProvider = personStateProvider;
  assert yujianProvider != null;
  this.yujianProvider = yujianProvider;
  assert deviceEntityProvider != null;
  this.deviceEntityProvider = deviceEntityProvider;
  assert presenterUtilProvider != null;
  this.presenterUtilProvider = presenterUtilProvider;
}

@Override
public UserCenterPresenter get() {
  // Arguments are evaluated left to right, so the providers are asked in this order. The order
  // must match the UserCenterPresenter constructor's parameters. A new presenter is created on
  // every call.
  UserCenterPresenter instance = new UserCenterPresenter(executorProvider.get(),frameworkProvider.get(),personStateProvider.get(),yujianProvider.get(),deviceEntityProvider.get(),presenterUtilProvider.get());
  // Runs only after the constructor returns, so injected members land on a fully built object.
  membersInjector.injectMembers(instance);
  return instance;
}

public static Factory<UserCenterPresenter> create(MembersInjector<UserCenterPresenter> membersInjector,  Provider<JobScheduler> executorProvider, Provider<MessageSink> frameworkProvider, Provider<PersonState> personStateProvider, Provider<Yujian> yujianProvider, Provider<DeviceEntity> deviceEntityProvider, Provider<Injector> presenterUtilProvider) {
  return new DevicePresenterFactory(membersInjector, executorProvider , frameworkProvider , personStateProvider , yujianProvider , deviceEntityProvider , presenterUtilProvider );
}

}
