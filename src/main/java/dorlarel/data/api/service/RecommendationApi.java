/*
 * Declares the Retrofit HTTP endpoints under the recommendations path, each returning an RxJava 1
 * Observable that Retrofit builds from the annotations. Most list endpoints page with the same
 * cursor and count query parameters; the detail, likes and comments endpoints put the
 * recommendation id into the path. Two PUT endpoints under the actions segment take request
 * bodies: one returns an upload token and the other a raw body. POST on the collection path
 * creates a recommendation.
 */
package dorlarel.data.api.service;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.ApplyForUploadTokenRequest;
import dorlarel.data.api.entities.request.NotifyMaterialFileUploadedRequest;
import dorlarel.data.api.entities.request.PostRecomRequest;
import dorlarel.data.api.entities.response.CommentsListOnRecomResponse;
import dorlarel.data.api.entities.response.LikesListOnRecomResponse;
import dorlarel.data.api.entities.response.PostRecomResponse;
import dorlarel.data.api.entities.response.RecommendationDetailResponse;
import dorlarel.data.api.entities.response.RecommendationsResponse;
import dorlarel.data.api.entities.response.UploadTokenResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface RecommendationApi {
    /**
     * Retrofit omits a query parameter whose value is null, so a null cursor or count sends the
     * request without that parameter; count is boxed for that reason.
     */
    @GET("recommendations/select")
    Observable<RecommendationsResponse> selectRecommendations(
            @Query("cursor") String cursor,
            @Query("count") Integer count
    );

    /**
     * The id replaces the path placeholder, and Retrofit URL-encodes it by default.
     */
    @GET("recommendations/{recommendationId}")
    Observable<RecommendationDetailResponse> getRecommendationDetail(
            @Path("recommendationId") String id
    );

    @GET("recommendations/{recommendationId}/likes")
    Observable<LikesListOnRecomResponse> listLikesOnRecommendation(
            @Path("recommendationId") String id,
            @Query("cursor") String cursor,
            @Query("count") Integer count
    );

    @PUT("recommendations/{recommendation_id}/actions/apply_for_upload_token")
    Observable<UploadTokenResponse> applyForUploadToken(
            @Path("recommendation_id") String id,
            @Body ApplyForUploadTokenRequest req
    );

    /**
     * The reply comes back as ResponseBody, not as a response entity.
     */
    @PUT("recommendations/{recommendation_id}/actions/notify_file_uploaded")
    Observable<ResponseBody> notifyMaterialFileUploaded(
            @Path("recommendation_id") String id,
            @Body NotifyMaterialFileUploadedRequest req
    );

    /**
     * The request object is serialized as the body by whatever converter the Retrofit instance
     * uses.
     */
    @POST("recommendations")
    Observable<PostRecomResponse> postRecommendation(@Body PostRecomRequest req);

    /**
     * i_interested is a literal path segment, not a placeholder, so this endpoint pages only by
     * cursor and count.
     */
    @GET("recommendations/i_interested")
    Observable<RecommendationsResponse> listInterestedRecommendations(
            @Query("cursor") String cursor,
            @Query("count") Integer count);

    /**
     * Category id goes into the path while paging stays in the query string.
     */
    @GET("recommendations/categories/{categoryId}")
    Observable<RecommendationsResponse> listRecommendationsByCategory(
            @Path("categoryId") String id,
            @Query("cursor") String cursor,
            @Query("count") Integer count);

    /**
     * Same shape as the category listing, keyed by referrer id instead.
     */
    @GET("recommendations/referrers/{referrerId}")
    Observable<RecommendationsResponse> listRecommendationsByReferrer(
            @Path("referrerId") String id,
            @Query("cursor") String cursor,
            @Query("count") Integer count);

    /**
     * Pages comments with the same cursor and count scheme as the likes listing.
     */
    @GET("recommendations/{recommendationId}/comments")
    Observable<CommentsListOnRecomResponse> listCommentsOnRecommendation(
            @Path("recommendationId") String id,
            @Query("cursor") String cursor,
            @Query("count") Integer count
    );
}
