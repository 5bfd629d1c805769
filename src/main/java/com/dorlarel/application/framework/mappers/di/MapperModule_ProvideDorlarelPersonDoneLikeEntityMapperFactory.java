/*
 * Supplies LikeOnRecomMapper through Dagger's Factory interface, calling
 * MapperModule.provideDorlarelPersonDoneLikeEntityMapper with a RecommendationState drawn from
 * stateProvider on every get. The mapper is never stored, so two injections receive two separate
 * objects.
 */
package com.dorlarel.application.framework.mappers.di;

import javax.inject.Provider;

import com.dorlarel.application.framework.mappers.LikeOnRecomMapper;
import com.dorlarel.application.framework.state.RecommendationState;

import dagger.internal.Factory;

public final class MapperModule_ProvideDorlarelPersonDoneLikeEntityMapperFactory implements Factory<LikeOnRecomMapper> {
  private final MapperModule module;
  private final Provider<RecommendationState> stateProvider;

  public MapperModule_ProvideDorlarelPersonDoneLikeEntityMapperFactory(MapperModule module, Provider<RecommendationState> stateProvider) {  
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public LikeOnRecomMapper get() {  
    LikeOnRecomMapper result = module.provideDorlarelPersonDoneLikeEntityMapper(stateProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * create does the same as the constructor but returns the Factory interface type, so callers
   * depend only on get.
   */
  public static Factory<LikeOnRecomMapper> create(MapperModule module, Provider<RecommendationState> stateProvider) {  
    return new MapperModule_ProvideDorlarelPersonDoneLikeEntityMapperFactory(module, stateProvider);
  }
}
