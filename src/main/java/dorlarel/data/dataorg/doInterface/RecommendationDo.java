/*
 * Declares recommendation operations as Observables. These cover saving a bitmap, uploading a file
 * as a stream of FileUploadStateRecorder items, posting, and listing by referrer, category,
 * interest or selection. They also cover details, comments and likes, plus upload-token requests
 * and uploaded-file notifications keyed by recommendation id.
 */
package dorlarel.data.dataorg.doInterface;

import android.graphics.Bitmap;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.entities.entity.UploadFile;
import dorlarel.data.api.entities.request.ApplyForUploadTokenRequest;
import dorlarel.data.api.entities.request.NotifyMaterialFileUploadedRequest;
import dorlarel.data.api.entities.request.PostRecomRequest;
import dorlarel.data.api.entities.response.CommentsListOnRecomResponse;
import dorlarel.data.api.entities.response.LikesListOnRecomResponse;
import dorlarel.data.api.entities.response.PostRecomResponse;
import dorlarel.data.api.entities.response.RecommendationDetailResponse;
import dorlarel.data.api.entities.response.RecommendationsResponse;
import dorlarel.data.api.entities.response.UploadTokenResponse;

import rx.Observable;

public interface RecommendationDo {

    /**
     * Takes an in-memory Bitmap and emits a String result.
     */
    Observable<String> saveBitmapToFile(Bitmap bitmap);

    /**
     * The upload yields FileUploadStateRecorder items rather than a ResponseBody.
     */
    Observable<FileUploadStateRecorder> uploadFile(UploadFile uploadFile);

    Observable<PostRecomResponse> postRecommendation(PostRecomRequest postRecomRequest);

    /**
     * The list calls page with a String cursor and a boxed Integer limit that may be null.
     */
    Observable<RecommendationsResponse> listRecomsByReferrer(String referrer, String cursor, Integer limit);

    Observable<RecommendationsResponse> listRecomsByCategory(String category, String cursor, Integer limit);

    /**
     * Unlike the by-referrer and by-category lists, this and listSelectRecommendations take no
     * filter argument.
     */
    Observable<RecommendationsResponse> listIInterestedRecoms(String cursor, Integer limit);

    Observable<RecommendationsResponse> listSelectRecommendations(String cursor, Integer limit);

    Observable<RecommendationDetailResponse> detailRecommendation(String recommendationId);

    /**
     * Comments and likes page the same way, keyed by recommendation id.
     */
    Observable<CommentsListOnRecomResponse> listCommentsOnRecmd(String recommendationId, String cursor, Integer limit);

    Observable<LikesListOnRecomResponse> listLikesOnRecmd(String recommendationId, String cursor, Integer limit);

    /**
     * This one and applyForUploadToken take the recommendation id for the path separately from
     * the request body.
     */
    Observable<ResponseBody> notifyMaterialFileUploaded(String recommendationId, NotifyMaterialFileUploadedRequest notifyMaterialFileUploadedRequest);

    /**
     * Returns UploadTokenResponse, the same type PersonDo uses for profile photos.
     */
    Observable<UploadTokenResponse> applyForUploadToken(String recommendationId, ApplyForUploadTokenRequest applyForUploadTokenRequest);
}
