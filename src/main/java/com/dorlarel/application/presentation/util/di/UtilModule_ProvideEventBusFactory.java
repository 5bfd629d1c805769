/*
 * Adapts UtilModule.provideEventBus to Dagger's Factory: each get() returns the module's default
 * EventBus and throws NullPointerException if the result is null.
 */
package com.dorlarel.application.presentation.util.di;

import dagger.internal.Factory;

import org.greenrobot.eventbus.EventBus;

public final class UtilModule_ProvideEventBusFactory implements Factory<EventBus> {
    private final UtilModule module;

    public UtilModule_ProvideEventBusFactory(UtilModule module) {
        // Assertion-based check, active only with assertions enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public EventBus get() {
        EventBus provided = module.provideEventBus();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<EventBus> create(UtilModule module) {
        return new UtilModule_ProvideEventBusFactory(module);
    }
}
