/*
 * Adapts UtilModule.provideDatabaseThreadExecutor to Dagger's Factory: each get() builds a new
 * single-thread JobScheduler through the module and throws NullPointerException if it is null.
 */
package com.dorlarel.application.presentation.util.di;

import com.dorlarel.application.framework.util.JobScheduler;

import dagger.internal.Factory;

public final class UtilModule_ProvideDatabaseThreadExecutorFactory implements Factory<JobScheduler> {
    private final UtilModule module;

    public UtilModule_ProvideDatabaseThreadExecutorFactory(UtilModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public JobScheduler get() {
        JobScheduler provided = module.provideDatabaseThreadExecutor();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<JobScheduler> create(UtilModule module) {
        return new UtilModule_ProvideDatabaseThreadExecutorFactory(module);
    }
}
