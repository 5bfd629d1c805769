/*
 * Adapts ApiModule.provideCategoryService to the Factory interface so the dependency graph can
 * build a CategoryService on demand. Yujian is held as a provider and is resolved only inside get.
 */
package dorlarel.data.api.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.api.service.CategoryService;
import dorlarel.data.api.service.Yujian;

public final class ApiModule_ProvideCategoryServiceFactory implements Factory<CategoryService> {
    private final ApiModule module;

    private final Provider<Yujian> yujianProvider;

    /**
     * The asserts take effect only when Java assertions are enabled.
     */
    public ApiModule_ProvideCategoryServiceFactory(ApiModule module, Provider<Yujian> yujianProvider) {
        assert module != null;
        this.module = module;
        assert yujianProvider != null;
        this.yujianProvider = yujianProvider;
    }

    @Override
    public CategoryService get() {
        // Every call asks the provider for Yujian again, and a null service is thrown as a
        // NullPointerException.
        CategoryService categoryService = module.provideCategoryService(yujianProvider.get());
        if (categoryService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return categoryService;
    }

    public static Factory<CategoryService> create(ApiModule module, Provider<Yujian> yujianProvider) {
        return new ApiModule_ProvideCategoryServiceFactory(module, yujianProvider);
    }
}
