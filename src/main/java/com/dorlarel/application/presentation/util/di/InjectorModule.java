/*
 * Exposes an Injector supplied at construction as an injectable binding. The constructor rejects
 * null through Preconditions, and the field is final, so provideMainInjector keeps returning that
 * same object.
 */
package com.dorlarel.application.presentation.util.di;

import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.util.Injector;

import dagger.Module;
import dagger.Provides;

@Module
public class InjectorModule {
    private final Injector mInjector;

    public InjectorModule(Injector injector) {
        mInjector = Preconditions.checkNotNull(injector, "injector cannot be null");
    }

    @Provides
    public Injector provideMainInjector() {
        return mInjector;
    }
}
