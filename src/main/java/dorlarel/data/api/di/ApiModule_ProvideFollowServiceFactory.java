/*
 * Adapts ApiModule.provideFollowService to the Factory interface so the dependency graph can build
 * a FollowService on demand. It resolves Yujian through its provider only when get runs.
 */
package dorlarel.data.api.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.api.service.FollowService;
import dorlarel.data.api.service.Yujian;

public final class ApiModule_ProvideFollowServiceFactory implements Factory<FollowService> {
    private final ApiModule module;

    private final Provider<Yujian> yujianProvider;

    /**
     * These null checks run only when Java assertions are enabled.
     */
    public ApiModule_ProvideFollowServiceFactory(ApiModule module, Provider<Yujian> yujianProvider) {
        assert module != null;
        this.module = module;
        assert yujianProvider != null;
        this.yujianProvider = yujianProvider;
    }

    @Override
    public FollowService get() {
        // Each call resolves Yujian anew, and a null FollowService is thrown as a
        // NullPointerException.
        FollowService followService = module.provideFollowService(yujianProvider.get());
        if (followService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return followService;
    }

    public static Factory<FollowService> create(ApiModule module, Provider<Yujian> yujianProvider) {
        return new ApiModule_ProvideFollowServiceFactory(module, yujianProvider);
    }
}
