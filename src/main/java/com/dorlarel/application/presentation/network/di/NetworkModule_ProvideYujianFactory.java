/*
 * Adapts NetworkModule.provideYujian to Dagger's Factory: each get() takes a fresh MessageSink
 * from the provider, hands it to the module and refuses a null result. Nothing is cached here, so
 * every get() yields a newly configured client.
 */
package com.dorlarel.application.presentation.network.di;

import com.dorlarel.application.framework.MessageSink;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.api.service.Yujian;

public final class NetworkModule_ProvideYujianFactory implements Factory<Yujian> {
    private final NetworkModule module;
    private final Provider<MessageSink> loggerProvider;

    public NetworkModule_ProvideYujianFactory(NetworkModule module, Provider<MessageSink> loggerProvider) {
        // These null checks take effect only when the JVM runs with assertions enabled.
        assert module != null;
        this.module = module;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Yujian get() {
        // The logger is fetched on every call, so the client gets whatever instance the provider
        // returns at that moment.
        Yujian provided = module.provideYujian(loggerProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Yujian> create(NetworkModule module, Provider<MessageSink> loggerProvider) {
        return new NetworkModule_ProvideYujianFactory(module, loggerProvider);
    }
}
