/*
 * Dagger factory that hands out a CommentOnRecomMapper by calling
 * MapperModule.provideDorlarelCommentEntityMapper with a RecommendationState taken from the
 * injected provider. The module and provider are fixed at construction, and each get call asks the
 * provider again and builds a new mapper.
 */
package com.dorlarel.application.framework.mappers.di;

import javax.inject.Provider;

import com.dorlarel.application.framework.mappers.CommentOnRecomMapper;
import com.dorlarel.application.framework.state.RecommendationState;

import dagger.internal.Factory;

public final class MapperModule_ProvideDorlarelCommentEntityMapperFactory implements Factory<CommentOnRecomMapper> {
  private final MapperModule module;
  private final Provider<RecommendationState> stateProvider;

  public MapperModule_ProvideDorlarelCommentEntityMapperFactory(MapperModule module, Provider<RecommendationState> stateProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and only fails later, inside get.
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public CommentOnRecomMapper get() {  
    CommentOnRecomMapper result = module.provideDorlarelCommentEntityMapper(stateProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CommentOnRecomMapper> create(MapperModule module, Provider<RecommendationState> stateProvider) {  
    return new MapperModule_ProvideDorlarelCommentEntityMapperFactory(module, stateProvider);
  }
}
