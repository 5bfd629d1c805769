/*
 * Supplies RecommendationDo by fetching a RecommendationApi, a QiniuUploader and a LocalFileStore
 * from three providers. It passes them, in that order, to DoModule.provideRecommendationDo.
 * Nothing is cached, so each get call yields a new repository.
 */
package dorlarel.data.dataorg.di;

import javax.inject.Provider;

import dagger.internal.Factory;

import dorlarel.data.api.service.RecommendationApi;
import dorlarel.data.dataorg.doInterface.RecommendationDo;
import dorlarel.data.persistent.localfile.LocalFileStore;
import dorlarel.data.persistent.qiniu.QiniuUploader;

public final class DoModule_ProvideRecommendationDoFactory implements Factory<RecommendationDo> {
  private final DoModule module;
  /**
   * Supplies the RecommendationApi, the first module argument.
   */
  private final Provider<RecommendationApi> recommendationServiceProvider;
  /**
   * Supplies the QiniuUploader, the second module argument.
   */
  private final Provider<QiniuUploader> qiniuRemoteProvider;
  /**
   * Supplies the LocalFileStore, the third argument; because the three arguments have distinct
   * types, passing them in the wrong order would not compile.
   */
  private final Provider<LocalFileStore> localFileProvider;

  public DoModule_ProvideRecommendationDoFactory(DoModule module, Provider<RecommendationApi> recommendationServiceProvider, Provider<QiniuUploader> qiniuRemoteProvider, Provider<LocalFileStore> localFileProvider) {
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert recommendationServiceProvider != null;
    this.recommendationServiceProvider = recommendationServiceProvider;
    assert qiniuRemoteProvider != null;
    this.qiniuRemoteProvider = qiniuRemoteProvider;
    assert localFileProvider != null;
    this.localFileProvider = localFileProvider;
  }

  @Override
  public RecommendationDo get() {
    // All three providers are queried on every call, in argument order.
    RecommendationDo result = module.provideRecommendationDo(recommendationServiceProvider.get(), qiniuRemoteProvider.get(), localFileProvider.get());
    // Rejects a null result with a NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<RecommendationDo> create(DoModule module, Provider<RecommendationApi> recommendationServiceProvider, Provider<QiniuUploader> qiniuRemoteProvider, Provider<LocalFileStore> localFileProvider) {
    return new DoModule_ProvideRecommendationDoFactory(module, recommendationServiceProvider, qiniuRemoteProvider, localFileProvider);
  }
}
