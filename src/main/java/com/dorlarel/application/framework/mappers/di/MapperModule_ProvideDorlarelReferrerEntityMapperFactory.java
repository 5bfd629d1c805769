/*
 * Dagger factory that creates an ActorMapper on each get, pairing
 * MapperModule.provideDorlarelReferrerEntityMapper with the AppState currently returned by
 * stateProvider. It holds no mutable state, only the module and provider passed at construction.
 */
package com.dorlarel.application.framework.mappers.di;

import javax.inject.Provider;

import com.dorlarel.application.framework.mappers.ActorMapper;
import com.dorlarel.application.framework.state.AppState;

import dagger.internal.Factory;

public final class MapperModule_ProvideDorlarelReferrerEntityMapperFactory implements Factory<ActorMapper> {
  private final MapperModule module;
  private final Provider<AppState> stateProvider;

  public MapperModule_ProvideDorlarelReferrerEntityMapperFactory(MapperModule module, Provider<AppState> stateProvider) {  
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public ActorMapper get() {  
    // If stateProvider.get throws, that exception passes straight through and no mapper is
    // created; the null check below only sees a value the module actually returned.
    ActorMapper result = module.provideDorlarelReferrerEntityMapper(stateProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ActorMapper> create(MapperModule module, Provider<AppState> stateProvider) {  
    return new MapperModule_ProvideDorlarelReferrerEntityMapperFactory(module, stateProvider);
  }
}
