/*
 * Provides a newly constructed EntityTextAccessors each time the method is called.
 */
package com.dorlarel.application.presentation.util.di;

import com.dorlarel.application.framework.util.EntityTextAccessors;

import dagger.Module;
import dagger.Provides;

@Module
public class ResourceModule {
    @Provides
    public EntityTextAccessors provideResourceHelper() {
        return new EntityTextAccessors();
    }
}
