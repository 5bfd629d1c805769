package dorlarel.data.dataorg.doInterface;

import android.graphics.Bitmap;

import b.ad;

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

import rx.b_2;

public interface RecommendationDo {

    /**
     * The saved bitmap comes back as a String, not as a file object.
     */
    b_2<String> saveBitmapToFile(Bitmap bitmap);

    /**
     * The upload yields a FileUploadStateRecorder rather than ad.
     */
    b_2<FileUploadStateRecorder> uploadFile(UploadFile uploadFile);

    b_2<PostRecomResponse> postRecommendation(PostRecomRequest postRecomRequest);

    /**
     * All list methods share one paging shape: a String cursor and a boxed Integer limit. Either
     * may be passed as null.
     */
    b_2<RecommendationsResponse> listRecomsByReferrer(String referrer, String cursor, Integer limit);

    b_2<RecommendationsResponse> listRecomsByCategory(String category, String cursor, Integer limit);

    b_2<RecommendationsResponse> listIInterestedRecoms(String cursor, Integer limit);

    b_2<RecommendationsResponse> listSelectRecommendations(String cursor, Integer limit);

    b_2<RecommendationDetailResponse> detailRecommendation(String recommendationId);

    b_2<CommentsListOnRecomResponse> listCommentsOnRecmd(String recommendationId, String cursor, Integer limit);

    b_2<LikesListOnRecomResponse> listLikesOnRecmd(String recommendationId, String cursor, Integer limit);

    /**
     * Unlike the other calls, this one and applyForUploadToken take a token or cookie string
     * separately from the request body.
     */
    b_2<ad> notifyMaterialFileUploaded(String uploadToken, NotifyMaterialFileUploadedRequest notifyMaterialFileUploadedRequest);

    b_2<UploadTokenResponse> applyForUploadToken(String cookie, ApplyForUploadTokenRequest applyForUploadTokenRequest);
}
