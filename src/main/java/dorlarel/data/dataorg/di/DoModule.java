/*
 * Binds each data-access interface to a repository class for Dagger. The network services come
 * from ApiModule, and the local stores and uploader come from PersistentModule through the
 * includes list. Every provider method constructs a new repository from its parameters, so each
 * invocation yields a separate instance. The account and recommendation repositories mix remote
 * and local dependencies, while the rest wrap one dependency each.
 */
package dorlarel.data.dataorg.di;

import dagger.Provides;

import dorlarel.data.api.di.ApiModule;
import dorlarel.data.api.service.AccountService;
import dorlarel.data.api.service.CategoryService;
import dorlarel.data.api.service.CommentAndLikeService;
import dorlarel.data.api.service.FollowService;
import dorlarel.data.api.service.PersonService;
import dorlarel.data.api.service.RecommendationApi;
import dorlarel.data.dataorg.repository.AccountRepository;
import dorlarel.data.dataorg.repository.CategoryRepository;
import dorlarel.data.dataorg.repository.CommentAndLikeRepository;
import dorlarel.data.dataorg.repository.FollowRepository;
import dorlarel.data.dataorg.repository.MemoryRepository;
import dorlarel.data.dataorg.repository.PersonRepository;
import dorlarel.data.dataorg.repository.RecommendationRepository;
import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.dataorg.doInterface.CategoryDo;
import dorlarel.data.dataorg.doInterface.CommentAndLikeDo;
import dorlarel.data.dataorg.doInterface.FollowDo;
import dorlarel.data.dataorg.doInterface.MemoryDo;
import dorlarel.data.dataorg.doInterface.PersonDo;
import dorlarel.data.dataorg.doInterface.RecommendationDo;
import dorlarel.data.persistent.di.PersistentModule;
import dorlarel.data.persistent.account.AccountStore;
import dorlarel.data.persistent.glidecache.GlideCache;
import dorlarel.data.persistent.localfile.LocalFileStore;
import dorlarel.data.persistent.qiniu.QiniuUploader;

/**
 * Without both includes, the services and stores that the provider methods take as parameters
 * would have no binding available to this module.
 */
@dagger.Module(includes = {ApiModule.class, PersistentModule.class})
public class DoModule {
    // The account repository receives both the remote AccountService and the local AccountStore,
    // matching AccountDo's mix of server calls and token persistence.
    @Provides AccountDo provideAccountDo(AccountService accountService, AccountStore accountStore) {
        return new AccountRepository(accountService, accountStore);
    }

    // The recommendation repository needs the API, the uploader and the local file store, matching
    // RecommendationDo's bitmap saving and file upload operations alongside its server calls.
    @Provides RecommendationDo provideRecommendationDo(RecommendationApi recommendationApi, QiniuUploader qiniuUploader, LocalFileStore localFileStore) {
        return new RecommendationRepository(recommendationApi, qiniuUploader, localFileStore);
    }

    @Provides CommentAndLikeDo provideCommentAndLikeDo(CommentAndLikeService commentAndLikeService) {
        return new CommentAndLikeRepository(commentAndLikeService);
    }

    @Provides CategoryDo provideCategoryDo(CategoryService categoryService) {
        return new CategoryRepository(categoryService);
    }

    @Provides PersonDo providePersonDo(PersonService personService) {
        return new PersonRepository(personService);
    }

    @Provides FollowDo provideFollowDo(FollowService followService) {
        return new FollowRepository(followService);
    }

    @Provides MemoryDo provideMemoryDo(GlideCache glideCache) {
        return new MemoryRepository(glideCache);
    }
}
