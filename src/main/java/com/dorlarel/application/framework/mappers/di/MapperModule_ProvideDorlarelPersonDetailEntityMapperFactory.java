/*
 * Dagger factory for PersonMapper: get reads an AppState from the provider and hands it to
 * MapperModule.provideDorlarelPersonDetailEntityMapper. Unlike the mapper factories built on
 * RecommendationState, this one depends on the AppState binding.
 */
package com.dorlarel.application.framework.mappers.di;

import javax.inject.Provider;

import com.dorlarel.application.framework.mappers.PersonMapper;
import com.dorlarel.application.framework.state.AppState;

import dagger.internal.Factory;

public final class MapperModule_ProvideDorlarelPersonDetailEntityMapperFactory implements Factory<PersonMapper> {
  private final MapperModule module;
  private final Provider<AppState> stateProvider;

  public MapperModule_ProvideDorlarelPersonDetailEntityMapperFactory(MapperModule module, Provider<AppState> stateProvider) {  
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public PersonMapper get() {  
    // stateProvider.get runs on each call, so the scope of the AppState binding decides whether
    // successive mappers share one state instance.
    PersonMapper result = module.provideDorlarelPersonDetailEntityMapper(stateProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PersonMapper> create(MapperModule module, Provider<AppState> stateProvider) {  
    return new MapperModule_ProvideDorlarelPersonDetailEntityMapperFactory(module, stateProvider);
  }
}
