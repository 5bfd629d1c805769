package dorlarel.data.persistent.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.persistent.localfile.LocalFileStore;

/**
 * get() calls the module every time, so each request yields a new LocalFileStore built with the
 * current context.
 */
public final class PersistentModule_ProvideLocalFileFactory implements Factory<LocalFileStore> {
  private final PersistentModule module;
  private final Provider<Context> contextProvider;
  
  public PersistentModule_ProvideLocalFileFactory(PersistentModule module, Provider<Context> contextProvider) {  
    // These checks are asserts and run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalFileStore get() {  
    LocalFileStore provided = module.provideLocalFile(contextProvider.get());
    // The provider method is not @Nullable, so a null result is rejected here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalFileStore> create(PersistentModule module, Provider<Context> contextProvider) {  
    return new PersistentModule_ProvideLocalFileFactory(module, contextProvider);
  }
}
