/*
 * Supplies RecommendationItemDetailMapper instances: get takes a RecommendationState from
 * stateProvider, passes it to MapperModule.provideDorlarelRecomEntityMapper and returns the new
 * mapper, throwing NullPointerException if the module returned null. No instance is kept between
 * calls.
 */
package com.dorlarel.application.framework.mappers.di;

import javax.inject.Provider;

import com.dorlarel.application.framework.mappers.RecommendationItemDetailMapper;
import com.dorlarel.application.framework.state.RecommendationState;

import dagger.internal.Factory;

public final class MapperModule_ProvideDorlarelRecomEntityMapperFactory implements Factory<RecommendationItemDetailMapper> {
  private final MapperModule module;
  private final Provider<RecommendationState> stateProvider;

  public MapperModule_ProvideDorlarelRecomEntityMapperFactory(MapperModule module, Provider<RecommendationState> stateProvider) {  
    // module and stateProvider are final and set once; the asserts check them only when the JVM
    // runs with assertions enabled, so with assertions off a null is accepted here.
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public RecommendationItemDetailMapper get() {  
    RecommendationItemDetailMapper result = module.provideDorlarelRecomEntityMapper(stateProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<RecommendationItemDetailMapper> create(MapperModule module, Provider<RecommendationState> stateProvider) {  
    return new MapperModule_ProvideDorlarelRecomEntityMapperFactory(module, stateProvider);
  }
}
