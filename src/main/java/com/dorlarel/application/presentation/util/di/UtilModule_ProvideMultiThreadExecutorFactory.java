/*
 * Adapts UtilModule.provideMultiThreadExecutor to Dagger's Factory: each get() builds a new
 * general-purpose JobScheduler with its own thread pool and throws NullPointerException on null.
 */
package com.dorlarel.application.presentation.util.di;

import com.dorlarel.application.framework.util.JobScheduler;

import dagger.internal.Factory;

public final class UtilModule_ProvideMultiThreadExecutorFactory implements Factory<JobScheduler> {
    private final UtilModule module;

    public UtilModule_ProvideMultiThreadExecutorFactory(UtilModule module) {
        // Checked only when the JVM runs with assertions enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public JobScheduler get() {
        JobScheduler provided = module.provideMultiThreadExecutor();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<JobScheduler> create(UtilModule module) {
        return new UtilModule_ProvideMultiThreadExecutorFactory(module);
    }
}
