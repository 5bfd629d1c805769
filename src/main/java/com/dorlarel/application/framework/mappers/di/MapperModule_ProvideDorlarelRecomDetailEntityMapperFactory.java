/*
 * Dagger factory for RecommendationItemMapper, reached through the module method
 * provideDorlarelRecomDetailEntityMapper, whose name differs from the type it returns. Each get
 * fetches RecommendationState from stateProvider and builds a new mapper around it.
 */
package com.dorlarel.application.framework.mappers.di;

import javax.inject.Provider;

import com.dorlarel.application.framework.mappers.RecommendationItemMapper;
import com.dorlarel.application.framework.state.RecommendationState;

import dagger.internal.Factory;

public final class MapperModule_ProvideDorlarelRecomDetailEntityMapperFactory implements Factory<RecommendationItemMapper> {
  private final MapperModule module;
  private final Provider<RecommendationState> stateProvider;

  public MapperModule_ProvideDorlarelRecomDetailEntityMapperFactory(MapperModule module, Provider<RecommendationState> stateProvider) {  
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public RecommendationItemMapper get() {  
    // The provider is queried inside get rather than in the constructor, so the state is resolved
    // at the moment a mapper is requested, not when the factory is made.
    RecommendationItemMapper result = module.provideDorlarelRecomDetailEntityMapper(stateProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<RecommendationItemMapper> create(MapperModule module, Provider<RecommendationState> stateProvider) {  
    return new MapperModule_ProvideDorlarelRecomDetailEntityMapperFactory(module, stateProvider);
  }
}
