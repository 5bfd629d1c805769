/*
 * Endpoints for comments and likes on a recommendation; no reply is parsed, each arrives as a raw
 * ResponseBody.
 */
package dorlarel.data.api.service;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.CommentRequest;
import dorlarel.data.api.entities.request.LikeRecomRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CommentAndLikeService {
    @POST("comments")
    rx.Observable<ResponseBody> postComment(@Body CommentRequest postCommentRequest);

    /**
     * The comment id goes into the path; no body is sent.
     */
    @DELETE("comments/{commentId}")
    rx.Observable<ResponseBody> deleteComment(@Path("commentId") String commentId);

    @POST("likes")
    rx.Observable<ResponseBody> likeRecom(@Body LikeRecomRequest likeRecomRequest);

    /**
     * Cancelling a like is a PUT to an action path with the same body as likeRecom, not a DELETE.
     */
    @PUT("likes/actions/cancel")
    rx.Observable<ResponseBody> cancelLike(@Body LikeRecomRequest likeRecomRequest);
}
