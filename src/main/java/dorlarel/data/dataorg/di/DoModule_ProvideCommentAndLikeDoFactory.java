/*
 * Supplies CommentAndLikeDo on each get by fetching a CommentAndLikeService from its provider. It
 * passes that service to DoModule.provideCommentAndLikeDo, which wraps it in a new repository.
 */
package dorlarel.data.dataorg.di;

import javax.inject.Provider;

import dagger.internal.Factory;

import dorlarel.data.api.service.CommentAndLikeService;
import dorlarel.data.dataorg.doInterface.CommentAndLikeDo;

public final class DoModule_ProvideCommentAndLikeDoFactory implements Factory<CommentAndLikeDo> {
  private final DoModule module;
  private final Provider<CommentAndLikeService> commentAndLikeServiceProvider;

  public DoModule_ProvideCommentAndLikeDoFactory(DoModule module, Provider<CommentAndLikeService> commentAndLikeServiceProvider) {
    // Argument checks are asserts, so they are skipped unless assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert commentAndLikeServiceProvider != null;
    this.commentAndLikeServiceProvider = commentAndLikeServiceProvider;
  }

  @Override
  public CommentAndLikeDo get() {
    CommentAndLikeDo result = module.provideCommentAndLikeDo(commentAndLikeServiceProvider.get());
    // Refuses to hand out null, since the provider method is not marked Nullable; a null here
    // surfaces as a NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CommentAndLikeDo> create(DoModule module, Provider<CommentAndLikeService> commentAndLikeServiceProvider) {
    return new DoModule_ProvideCommentAndLikeDoFactory(module, commentAndLikeServiceProvider);
  }
}
