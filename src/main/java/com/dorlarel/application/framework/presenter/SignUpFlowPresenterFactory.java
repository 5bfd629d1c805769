/*
 * Builds a SignUpFlowPresenter for Dagger from seven collaborators, six of them passed to the
 * constructor. Each get call reads all six providers, constructs a new presenter, and then runs
 * members injection on it.
 */
package com.dorlarel.application.framework.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.presentation.util.Injector;

import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.service.Yujian;

/**
 * Nothing is cached, so every get returns a separate presenter with its own FlowState and steps
 * array.
 */
public final class SignUpFlowPresenterFactory implements Factory<SignUpFlowPresenter> {
    private final MembersInjector<SignUpFlowPresenter> membersInjector;
    private final Provider<JobScheduler> executorProvider;
    private final Provider<MessageSink> loggerProvider;
    private final Provider<UserState> userStateProvider;
    private final Provider<Yujian> yujianProvider;
    private final Provider<DeviceEntity> deviceProvider;
    private final Provider<Injector> injectorProvider;

    public SignUpFlowPresenterFactory(MembersInjector<SignUpFlowPresenter> membersInjector, Provider<JobScheduler> executorProvider, Provider<MessageSink> loggerProvider, Provider<UserState> userStateProvider, Provider<Yujian> yujianProvider, Provider<DeviceEntity> deviceProvider, Provider<Injector> injectorProvider) {
        // These asserts are checked only when Java assertions are enabled, so by default a null
        // provider is only caught later by the presenter constructor's checks.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert executorProvider != null;
        this.executorProvider = executorProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert userStateProvider != null;
        this.userStateProvider = userStateProvider;
        assert yujianProvider != null;
        this.yujianProvider = yujianProvider;

        assert deviceProvider != null;
        this.deviceProvider = deviceProvider;

        assert injectorProvider != null;
        this.injectorProvider = injectorProvider;
    }

    @Override
    public SignUpFlowPresenter get() {
        return create();
    }

    public SignUpFlowPresenter create() {
        // The providers are read in the constructor's parameter order. Members injection runs only
        // after construction finishes, so it sees a fully built presenter.
        SignUpFlowPresenter instance = new SignUpFlowPresenter(executorProvider.get(), loggerProvider.get(), userStateProvider.get(), yujianProvider.get(), deviceProvider.get(),injectorProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Returns the same factory as the constructor, typed as the Factory interface. It is told
     * apart from the instance create() only by its parameters.
     */
    public static Factory<SignUpFlowPresenter> create(MembersInjector<SignUpFlowPresenter> membersInjector, Provider<JobScheduler> executorProvider, Provider<MessageSink> loggerProvider, Provider<UserState> userStateProvider, Provider<Yujian> yujianProvider, Provider<DeviceEntity> deviceProvider, Provider<Injector> injectorProvider) {
        return new SignUpFlowPresenterFactory(membersInjector, executorProvider, loggerProvider, userStateProvider, yujianProvider, deviceProvider, injectorProvider);
    }
}
