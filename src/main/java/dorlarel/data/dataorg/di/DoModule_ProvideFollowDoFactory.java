/*
 * Supplies FollowDo by taking a FollowService from its provider on each get and handing it to
 * DoModule.provideFollowDo.
 */
package dorlarel.data.dataorg.di;

import javax.inject.Provider;

import dagger.internal.Factory;

import dorlarel.data.api.service.FollowService;
import dorlarel.data.dataorg.doInterface.FollowDo;

public final class DoModule_ProvideFollowDoFactory implements Factory<FollowDo> {
  private final DoModule module;
  private final Provider<FollowService> followServiceProvider;

  public DoModule_ProvideFollowDoFactory(DoModule module, Provider<FollowService> followServiceProvider) {
    // Active only with assertions enabled.
    assert module != null;
    this.module = module;
    assert followServiceProvider != null;
    this.followServiceProvider = followServiceProvider;
  }

  @Override
  public FollowDo get() {
    // Each call produces a new FollowRepository because the module method constructs one every
    // time.
    FollowDo result = module.provideFollowDo(followServiceProvider.get());
    // Null results are rejected with a NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<FollowDo> create(DoModule module, Provider<FollowService> followServiceProvider) {
    return new DoModule_ProvideFollowDoFactory(module, followServiceProvider);
  }
}
