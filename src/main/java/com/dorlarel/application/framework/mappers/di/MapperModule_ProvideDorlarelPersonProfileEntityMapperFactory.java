/*
 * Factory that builds one PersonSummaryMapper per get call from an AppState obtained through
 * stateProvider, delegating construction to MapperModule.provideDorlarelPersonProfileEntityMapper.
 * The constructor only stores its two collaborators, and all the work happens in get.
 */
package com.dorlarel.application.framework.mappers.di;

import javax.inject.Provider;

import com.dorlarel.application.framework.mappers.PersonSummaryMapper;
import com.dorlarel.application.framework.state.AppState;

import dagger.internal.Factory;

public final class MapperModule_ProvideDorlarelPersonProfileEntityMapperFactory implements Factory<PersonSummaryMapper> {
  private final MapperModule module;
  private final Provider<AppState> stateProvider;

  public MapperModule_ProvideDorlarelPersonProfileEntityMapperFactory(MapperModule module, Provider<AppState> stateProvider) {  
    assert module != null;
    this.module = module;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public PersonSummaryMapper get() {  
    PersonSummaryMapper result = module.provideDorlarelPersonProfileEntityMapper(stateProvider.get());
    // The null check keeps the non-@Nullable contract: if the module method returns null, get
    // throws NullPointerException with this message instead of passing null on.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PersonSummaryMapper> create(MapperModule module, Provider<AppState> stateProvider) {  
    return new MapperModule_ProvideDorlarelPersonProfileEntityMapperFactory(module, stateProvider);
  }
}
