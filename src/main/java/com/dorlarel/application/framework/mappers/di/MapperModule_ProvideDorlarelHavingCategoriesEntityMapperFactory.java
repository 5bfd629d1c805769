/*
 * Produces CategoryMapper instances for injection: get pulls the current RecommendationState from
 * stateProvider, passes it to MapperModule.provideDorlarelHavingCategoriesEntityMapper and returns
 * the result. Nothing is cached, so every get yields a fresh mapper.
 */
package com.dorlarel.application.framework.mappers.di;

import javax.inject.Provider;

import com.dorlarel.application.framework.mappers.CategoryMapper;
import com.dorlarel.application.framework.state.RecommendationState;

import dagger.internal.Factory;

public final class MapperModule_ProvideDorlarelHavingCategoriesEntityMapperFactory implements Factory<CategoryMapper> {
  private final MapperModule module;
  private final Provider<RecommendationState> stateProvider;

  public MapperModule_ProvideDorlarelHavingCategoriesEntityMapperFactory(MapperModule module, Provider<RecommendationState> stateProvider) {  
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public CategoryMapper get() {  
    CategoryMapper result = module.provideDorlarelHavingCategoriesEntityMapper(stateProvider.get());
    // A null from the module method becomes a NullPointerException here, because the provider
    // method is not marked @Nullable and callers of get receive a value or an exception, never
    // null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CategoryMapper> create(MapperModule module, Provider<RecommendationState> stateProvider) {  
    return new MapperModule_ProvideDorlarelHavingCategoriesEntityMapperFactory(module, stateProvider);
  }
}
