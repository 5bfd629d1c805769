/*
 * Adapts ResourceModule.provideResourceHelper to Dagger's Factory: each get() asks the module for
 * a new EntityTextAccessors and throws NullPointerException on a null result, so callers never
 * receive null.
 */
package com.dorlarel.application.presentation.util.di;

import com.dorlarel.application.framework.util.EntityTextAccessors;

import dagger.internal.Factory;

public final class ResourceModule_ProvideResourceHelperFactory implements Factory<EntityTextAccessors> {
    private final ResourceModule module;

    public ResourceModule_ProvideResourceHelperFactory(ResourceModule module) {
        // The module null check applies only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public EntityTextAccessors get() {
        EntityTextAccessors provided = module.provideResourceHelper();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<EntityTextAccessors> create(ResourceModule module) {
        return new ResourceModule_ProvideResourceHelperFactory(module);
    }
}
