/*
 * Declares comment and like operations, each emitting a raw ResponseBody.
 */
package dorlarel.data.dataorg.doInterface;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.CommentRequest;
import dorlarel.data.api.entities.request.LikeRecomRequest;

import rx.Observable;

public interface CommentAndLikeDo {

    Observable<ResponseBody> postComment(CommentRequest commentRequest);

    /**
     * Removal takes just the comment id, unlike the request-object calls.
     */
    Observable<ResponseBody> removeComment(String commentId);

    Observable<ResponseBody> likeRecommendation(LikeRecomRequest likeRecomRequest);

    Observable<ResponseBody> cancelLikeOnRecom(LikeRecomRequest likeRecomRequest);

}
