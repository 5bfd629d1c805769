package dorlarel.data.persistent.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.persistent.glidecache.GlideCache;

/**
 * get() calls the module every time, so each request yields a new GlideCache built with the
 * current context.
 */
public final class PersistentModule_ProvideGlideCacheFactory implements Factory<GlideCache> {
  private final PersistentModule module;
  private final Provider<Context> contextProvider;
  
  public PersistentModule_ProvideGlideCacheFactory(PersistentModule module, Provider<Context> contextProvider) {  
    // These checks are asserts and run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public GlideCache get() {  
    GlideCache provided = module.provideGlideCache(contextProvider.get());
    // The provider method is not @Nullable, so a null result is rejected here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GlideCache> create(PersistentModule module, Provider<Context> contextProvider) {  
    return new PersistentModule_ProvideGlideCacheFactory(module, contextProvider);
  }
}
