/*
 * Supplies CategoryDo by pulling a CategoryService from its provider on each get and passing it to
 * DoModule.provideCategoryDo.
 */
package dorlarel.data.dataorg.di;

import javax.inject.Provider;

import dagger.internal.Factory;

import dorlarel.data.api.service.CategoryService;
import dorlarel.data.dataorg.doInterface.CategoryDo;

public final class DoModule_ProvideCategoryDoFactory implements Factory<CategoryDo> {
  private final DoModule module;
  private final Provider<CategoryService> categoryServiceProvider;

  public DoModule_ProvideCategoryDoFactory(DoModule module, Provider<CategoryService> categoryServiceProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert categoryServiceProvider != null;
    this.categoryServiceProvider = categoryServiceProvider;
  }

  @Override
  public CategoryDo get() {
    // No caching here: every get invokes the module method, which constructs a new
    // CategoryRepository.
    CategoryDo result = module.provideCategoryDo(categoryServiceProvider.get());
    // A null from the module method becomes a NullPointerException rather than a null injection.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CategoryDo> create(DoModule module, Provider<CategoryService> categoryServiceProvider) {
    return new DoModule_ProvideCategoryDoFactory(module, categoryServiceProvider);
  }
}
