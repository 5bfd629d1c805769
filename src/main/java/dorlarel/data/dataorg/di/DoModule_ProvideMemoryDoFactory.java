/*
 * Supplies MemoryDo by fetching a GlideCache from its provider and passing it to
 * DoModule.provideMemoryDo, once per get call.
 */
package dorlarel.data.dataorg.di;

import javax.inject.Provider;

import dagger.internal.Factory;

import dorlarel.data.dataorg.doInterface.MemoryDo;
import dorlarel.data.persistent.glidecache.GlideCache;

public final class DoModule_ProvideMemoryDoFactory implements Factory<MemoryDo> {
  private final DoModule module;
  private final Provider<GlideCache> glideCacheProvider;

  public DoModule_ProvideMemoryDoFactory(DoModule module, Provider<GlideCache> glideCacheProvider) {
    // These asserts guard construction only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert glideCacheProvider != null;
    this.glideCacheProvider = glideCacheProvider;
  }

  @Override
  public MemoryDo get() {
    // Every get builds a new MemoryRepository around the GlideCache the provider returns at that
    // moment.
    MemoryDo result = module.provideMemoryDo(glideCacheProvider.get());
    // Null is turned into a NullPointerException rather than returned.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<MemoryDo> create(DoModule module, Provider<GlideCache> glideCacheProvider) {
    return new DoModule_ProvideMemoryDoFactory(module, glideCacheProvider);
  }
}
