/*
 * Adapts InjectorModule.provideMainInjector to Dagger's Factory: each get() returns the module's
 * stored Injector and throws NullPointerException if the result is null. The only state here is
 * the module reference.
 */
package com.dorlarel.application.presentation.util.di;

import com.dorlarel.application.presentation.util.Injector;

import dagger.internal.Factory;

public final class InjectorModule_ProvideMainInjectorFactory implements Factory<Injector> {
    private final InjectorModule module;

    public InjectorModule_ProvideMainInjectorFactory(InjectorModule module) {
        // This check runs only when the JVM has assertions enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Injector get() {
        Injector provided = module.provideMainInjector();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Injector> create(InjectorModule module) {
        return new InjectorModule_ProvideMainInjectorFactory(module);
    }
}
