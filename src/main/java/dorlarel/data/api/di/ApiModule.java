/*
 * Supplies the dependency graph with six API service interfaces, each taken from an injected
 * Yujian, so classes can ask for one service instead of Yujian itself.
 */
package dorlarel.data.api.di;

import dagger.Module;
import dagger.Provides;

import dorlarel.data.api.service.AccountService;
import dorlarel.data.api.service.CategoryService;
import dorlarel.data.api.service.CommentAndLikeService;
import dorlarel.data.api.service.FollowService;
import dorlarel.data.api.service.PersonService;
import dorlarel.data.api.service.RecommendationApi;
import dorlarel.data.api.service.Yujian;

@Module
public class ApiModule {

    /**
     * No method is scoped and none caches, so whether repeated injections share a service depends
     * only on what Yujian returns; a null return is rejected by the matching factory's get.
     */
    @Provides
    AccountService provideAccountService(Yujian yujian) {
        return yujian.accountService();
    }

    @Provides
    RecommendationApi provideRecommendationService(Yujian yujian) {
        return yujian.recommendationService();
    }

    @Provides
    CommentAndLikeService provideCommentAndLikeService(Yujian yujian) {
        return yujian.commentAndLikeService();
    }

    @Provides
    CategoryService provideCategoryService(Yujian yujian) {
        return yujian.categoryService();
    }

    @Provides
    PersonService providePersonService(Yujian yujian) {
        return yujian.personService();
    }

    @Provides
    FollowService provideFollowService(Yujian yujian) {
        return yujian.followService();
    }
}
