/*
 * Adapts ApiModule.provideCommentAndLikeService to the Factory interface so the dependency graph
 * can build a CommentAndLikeService when one is needed. The Yujian dependency stays behind its
 * provider until get is called.
 */
package dorlarel.data.api.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.api.service.CommentAndLikeService;
import dorlarel.data.api.service.Yujian;

public final class ApiModule_ProvideCommentAndLikeServiceFactory
        implements Factory<CommentAndLikeService> {
    private final ApiModule module;

    private final Provider<Yujian> yujianProvider;

    /**
     * The null asserts here are enforced only when Java assertions are enabled.
     */
    public ApiModule_ProvideCommentAndLikeServiceFactory(
            ApiModule module, Provider<Yujian> yujianProvider) {
        assert module != null;
        this.module = module;
        assert yujianProvider != null;
        this.yujianProvider = yujianProvider;
    }

    @Override
    public CommentAndLikeService get() {
        // Yujian is resolved on every call rather than once at construction. A null result from
        // the module throws a NullPointerException.
        CommentAndLikeService commentAndLikeService =
                module.provideCommentAndLikeService(yujianProvider.get());
        if (commentAndLikeService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return commentAndLikeService;
    }

    public static Factory<CommentAndLikeService> create(
            ApiModule module, Provider<Yujian> yujianProvider) {
        return new ApiModule_ProvideCommentAndLikeServiceFactory(module, yujianProvider);
    }
}
