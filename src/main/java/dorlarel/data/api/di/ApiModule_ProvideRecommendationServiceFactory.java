/*
 * Adapts ApiModule.provideRecommendationService to the Factory interface so the dependency graph
 * can build a RecommendationApi on demand. The Factory type here is RecommendationApi, although
 * the module method's name says service.
 */
package dorlarel.data.api.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.api.service.RecommendationApi;
import dorlarel.data.api.service.Yujian;

public final class ApiModule_ProvideRecommendationServiceFactory
        implements Factory<RecommendationApi> {
    private final ApiModule module;

    private final Provider<Yujian> yujianProvider;

    /**
     * The null checks on module and provider take effect only when Java assertions are enabled.
     */
    public ApiModule_ProvideRecommendationServiceFactory(
            ApiModule module, Provider<Yujian> yujianProvider) {
        assert module != null;
        this.module = module;
        assert yujianProvider != null;
        this.yujianProvider = yujianProvider;
    }

    @Override
    public RecommendationApi get() {
        // Yujian is resolved on every call, and a null RecommendationApi is thrown as a
        // NullPointerException.
        RecommendationApi recommendationApi =
                module.provideRecommendationService(yujianProvider.get());
        if (recommendationApi == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return recommendationApi;
    }

    public static Factory<RecommendationApi> create(
            ApiModule module, Provider<Yujian> yujianProvider) {
        return new ApiModule_ProvideRecommendationServiceFactory(module, yujianProvider);
    }
}
