/*
 * Adapts UtilModule.provideLogger to Dagger's Factory: each get() calls the module, so its setup
 * step runs again, and a null MessageSink makes it throw NullPointerException.
 */
package com.dorlarel.application.presentation.util.di;

import com.dorlarel.application.framework.MessageSink;

import dagger.internal.Factory;

public final class UtilModule_ProvideLoggerFactory implements Factory<MessageSink> {
    private final UtilModule module;

    public UtilModule_ProvideLoggerFactory(UtilModule module) {
        // Active only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public MessageSink get() {
        MessageSink provided = module.provideLogger();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<MessageSink> create(UtilModule module) {
        return new UtilModule_ProvideLoggerFactory(module);
    }
}
