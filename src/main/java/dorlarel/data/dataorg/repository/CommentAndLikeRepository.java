/*
 * Implements CommentAndLikeDo by forwarding every call to CommentAndLikeService and returning its
 * Observable unchanged, with the raw body as the result.
 */
package dorlarel.data.dataorg.repository;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.CommentRequest;
import dorlarel.data.api.entities.request.LikeRecomRequest;
import dorlarel.data.api.service.CommentAndLikeService;
import dorlarel.data.dataorg.doInterface.CommentAndLikeDo;
import rx.Observable;

public class CommentAndLikeRepository implements CommentAndLikeDo {
    private final CommentAndLikeService api;

    public CommentAndLikeRepository(CommentAndLikeService api) {
        this.api = api;
    }

    @Override
    public Observable<ResponseBody> likeRecommendation(LikeRecomRequest req) {
        return api.likeRecom(req);
    }

    /**
     * Cancelling a like reuses the LikeRecomRequest type that liking takes.
     */
    @Override
    public Observable<ResponseBody> cancelLikeOnRecom(LikeRecomRequest req) {
        return api.cancelLike(req);
    }

    @Override
    public Observable<ResponseBody> postComment(CommentRequest req) {
        return api.postComment(req);
    }

    /**
     * Removal needs only the comment id, passed to the service's deleteComment.
     */
    @Override
    public Observable<ResponseBody> removeComment(String id) {
        return api.deleteComment(id);
    }
}
