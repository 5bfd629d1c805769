/*
 * Implements RecommendationDo by routing REST calls to RecommendationApi, file uploads to
 * QiniuUploader and bitmap saving to LocalFileStore. The only state is the three final references
 * set in the constructor. Each method returns the delegate's Observable unchanged, with no
 * caching, scheduling or error handling added. Getting a token, uploading the file and notifying
 * the server are separate methods, so a caller that needs all three must chain them.
 */
package dorlarel.data.dataorg.repository;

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
import dorlarel.data.api.service.RecommendationApi;
import dorlarel.data.dataorg.doInterface.RecommendationDo;
import dorlarel.data.persistent.localfile.LocalFileStore;
import dorlarel.data.persistent.qiniu.QiniuUploader;
import rx.Observable;

/**
 * Combines three sources: the REST API, the uploader, and the local file
 * store used for bitmaps.
 */
public class RecommendationRepository implements RecommendationDo {
    /**
     * Serves every method except uploadFile and saveBitmapToFile.
     */
    private final RecommendationApi api;
    private final QiniuUploader uploader;
    private final LocalFileStore bitmapStore;

    public RecommendationRepository(RecommendationApi api,
                                    QiniuUploader uploader,
                                    LocalFileStore bitmapStore) {
        this.api = api;
        this.uploader = uploader;
        this.bitmapStore = bitmapStore;
    }

    /**
     * The cursor and count go through to the API as given, so a null value leaves that query
     * parameter out of the request.
     */
    @Override
    public Observable<RecommendationsResponse> listSelectRecommendations(String cursor, Integer count) {
        return api.selectRecommendations(cursor, count);
    }

    @Override
    public Observable<RecommendationDetailResponse> detailRecommendation(String id) {
        return api.getRecommendationDetail(id);
    }

    @Override
    public Observable<LikesListOnRecomResponse> listLikesOnRecmd(String recomId, String cursor, Integer count) {
        return api.listLikesOnRecommendation(recomId, cursor, count);
    }

    /**
     * The recommendation id becomes the path segment, and the request is sent as the PUT body.
     */
    @Override
    public Observable<UploadTokenResponse> applyForUploadToken(String recomId, ApplyForUploadTokenRequest req) {
        return api.applyForUploadToken(recomId, req);
    }

    @Override
    public Observable<PostRecomResponse> postRecommendation(PostRecomRequest req) {
        return api.postRecommendation(req);
    }

    /**
     * Only the uploader is called here; the upload token is not fetched and the server is not
     * notified, so the caller has to supply the token and sequence the steps.
     */
    @Override
    public Observable<FileUploadStateRecorder> uploadFile(UploadFile req) {
        return uploader.upload(req);
    }

    /**
     * Emits the String that LocalFileStore produces for the saved bitmap; this class does not
     * change it.
     */
    @Override
    public Observable<String> saveBitmapToFile(Bitmap bitmap) {
        return bitmapStore.saveBitmap(bitmap);
    }

    /**
     * The server's reply arrives as a raw ResponseBody, so a caller that needs any result must
     * read the body itself.
     */
    @Override
    public Observable<ResponseBody> notifyMaterialFileUploaded(String recomId, NotifyMaterialFileUploadedRequest req) {
        return api.notifyMaterialFileUploaded(recomId, req);
    }

    /**
     * Maps to the API's i_interested endpoint.
     */
    @Override
    public Observable<RecommendationsResponse> listIInterestedRecoms(String cursor, Integer count) {
        return api.listInterestedRecommendations(cursor, count);
    }

    /**
     * The category id is a path segment, and the cursor and count go into the query string.
     */
    @Override
    public Observable<RecommendationsResponse> listRecomsByCategory(String categoryId, String cursor, Integer count) {
        return api.listRecommendationsByCategory(categoryId, cursor, count);
    }

    /**
     * Same shape as the category listing, keyed by referrer id.
     */
    @Override
    public Observable<RecommendationsResponse> listRecomsByReferrer(String referrerId, String cursor, Integer count) {
        return api.listRecommendationsByReferrer(referrerId, cursor, count);
    }

    @Override
    public Observable<CommentsListOnRecomResponse> listCommentsOnRecmd(String recomId, String cursor, Integer count) {
        return api.listCommentsOnRecommendation(recomId, cursor, count);
    }
}
