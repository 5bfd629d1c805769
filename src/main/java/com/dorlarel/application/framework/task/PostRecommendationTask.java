/*
 * Posts a recommendation and then uploads its cover media. source sends a copy of the request,
 * then uses the post id from the reply to emit an upload part for the cover's cover file and one
 * for its body file. For each part the task asks for an upload token, uploads the file, and once a
 * recorder reports 1.0 with a hash, tells the server the file is uploaded. Per-file progress is
 * kept in progressByFile, keyed by file key: 0.0 when the token arrives, the reported fraction
 * while uploading, and 2.0 once confirmed. onNext turns that map into an averaged
 * UploadStateEvent, or into an UploadDoneEvent once every tracked file is confirmed.
 */
package com.dorlarel.application.framework.task;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import dorlarel.data.api.entities.entity.ContentBodyEntity;
import dorlarel.data.api.entities.entity.ContentEntity;
import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.entities.entity.UploadFile;
import dorlarel.data.api.entities.enumerations.PartOfSectionEnum;
import dorlarel.data.api.entities.request.ApplyForUploadTokenRequest;
import dorlarel.data.api.entities.request.NotifyMaterialFileUploadedRequest;
import dorlarel.data.api.entities.request.PostRecomRequest;
import dorlarel.data.api.entities.response.PostRecomResponse;
import dorlarel.data.api.entities.response.UploadTokenResponse;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.util.Preconditions;

import rx.Observable;
import rx.Subscriber;

public class PostRecommendationTask extends StateJob<FileUploadStateRecorder> {

    private final PostRecomRequest request;
    /**
     * Incremented once for each part that emitCoverParts emits.
     */
    private int completedCount = 0;
    /**
     * Shared by every upload stream of this task. Keys are file keys from the token responses;
     * values are progress fractions or the 2.0 confirmed marker.
     */
    private Map<String, Double> progressByFile;

    public PostRecommendationTask(int displayId, PostRecomRequest request) {
        super(displayId);
        this.request = Preconditions.checkNotNull(request, "postRecomRequest cannot be null");
        this.progressByFile = new HashMap<>();
    }

    /**
     * Copies id, title, briefing, place, index and category ids, and for the cover only its id,
     * type and height. The cover's cover and body files stay out of the posted request;
     * emitCoverParts uploads them afterwards from the original request. place and categoryIds are
     * shared references, not copies.
     */
    private PostRecomRequest copyRequest() {
        PostRecomRequest copy = new PostRecomRequest();
        copy.id = request.id;
        copy.title = request.title;
        copy.briefing = request.briefing;
        ContentEntity content = request.cover;
        if (content != null) {
            ContentEntity coverCopy = new ContentEntity();
            coverCopy.id = content.id;
            coverCopy.contentType = content.contentType;
            coverCopy.height = content.height;
            copy.cover = coverCopy;
        }
        copy.place = request.place;
        copy.recmdIndex = request.recmdIndex;
        copy.categoryIds = request.categoryIds;
        return copy;
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<FileUploadStateRecorder> source() {
        return recommendation().postRecommendation(copyRequest())
                .flatMap((PostRecomResponse resp) -> buildParts(resp))
                .flatMap((UploadPart p) -> uploadPart(p));
    }

    private void incrementCount() {
        completedCount++;
    }

    /**
     * Emits zero, one or two parts for the post id the server returned, and none when the request
     * has no cover.
     */
    private Observable<UploadPart> buildParts(PostRecomResponse resp) {
        String postId = resp.id;
        return Observable.create((Subscriber<? super UploadPart> root) -> {
            emitCoverParts(root, postId);
            root.onCompleted();
        });
    }

    private Observable<FileUploadStateRecorder> uploadPart(UploadPart part) {
        return uploadMaterial(part.postId, part.fileId, part.partType, part.url);
    }

    private void markStarted(String fileKey) {
        progressByFile.put(fileKey, 0.0);
    }

    private void setProgress(String fileKey, Double progressPercent) {
        progressByFile.put(fileKey, progressPercent);
    }

    private void markCompleted(String fileKey) {
        // 2.0 lies outside the 0 to 1 range of real progress and marks a confirmed file.
        // averageProgress and allCompleted both depend on that exact value.
        progressByFile.put(fileKey, 2.0);
    }

    // A stored value of 2.0 marks a file whose upload has been confirmed; it counts as fully done.
    private double averageProgress() {
        double sum = 0.0;
        for (Double value : progressByFile.values()) {
            sum += value == 2.0 ? 1.0 : value;
        }
        // onNext calls this only after allCompleted returned false, so the map is not empty here.
        // Example: files at 0.5 and 2.0 give (0.5 + 1.0) / 2 = 0.75.
        return sum / progressByFile.size();
    }

    private boolean allCompleted() {
        for (Double value : progressByFile.values()) {
            // Compares the unboxed value as a number. An empty map counts as all completed.
            if (value != 2.0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both parts carry the cover's id as file id and differ only in part type, COVER or BODY. Each
     * part is emitted only when its ContentBodyEntity is present, with the url taken from that
     * entity.
     */
    private void emitCoverParts(Subscriber<? super UploadPart> root, String postId) {
        ContentEntity content = request.cover;
        if (content != null) {
            String fileId = content.id;
            ContentBodyEntity cover = content.cover;
            if (cover != null) {
                String coverUrl = cover.url;
                String type = PartOfSectionEnum.COVER.toString();
                incrementCount();
                root.onNext(new UploadPart(postId, fileId, type, coverUrl));
            }
            ContentBodyEntity body = content.body;
            if (body != null) {
                String bodyUrl = body.url;
                String type = PartOfSectionEnum.BODY.toString();
                incrementCount();
                root.onNext(new UploadPart(postId, fileId, type, bodyUrl));
            }
        }
        root.onCompleted();
    }

    /**
     * Chains the token request, the upload and the confirmation for one part. concatMap handles
     * the upload's recorders one at a time in emission order, so progress writes and the
     * confirmation for a file keep that order. A recorder counts as finished only when it reports
     * exactly 1.0 and carries a hash.
     */
    public Observable<FileUploadStateRecorder> uploadMaterial(String postId, String fileId, String partType, String url) {
        return recommendation().applyForUploadToken(postId, ApplyForUploadTokenRequest.create(postId, fileId, partType))
                .flatMap((UploadTokenResponse tokenResp) -> prepareUpload(tokenResp, url))
                .concatMap((FileUploadStateRecorder recorder) -> {
                    Log.v("postrecom", "progress: " + recorder.fileKey + ": " + recorder.progressPercent);
                    if (recorder.progressPercent == 1.0 && recorder.fileHash != null) {
                        return recommendation().notifyMaterialFileUploaded(postId,
                                NotifyMaterialFileUploadedRequest.create(postId, fileId, recorder.fileKey, recorder.fileHash))
                                .flatMap((ignored) -> Observable.create((Subscriber<? super FileUploadStateRecorder> root2) -> {
                                    // Runs only after the server has acknowledged the file, so 2.0
                                    // means confirmed, not merely uploaded; the fresh recorder
                                    // below reports 1.0 for that file.
                                    markCompleted(recorder.fileKey);
                                    FileUploadStateRecorder notifiedRecorder = new FileUploadStateRecorder();
                                    notifiedRecorder.progressPercent = 1.0;
                                    notifiedRecorder.fileHash = recorder.fileHash;
                                    notifiedRecorder.fileKey = recorder.fileKey;
                                    root2.onNext(notifiedRecorder);
                                    root2.onCompleted();
                                }));
                    } else {
                        return Observable.create((Subscriber<? super FileUploadStateRecorder> root2) -> {
                            // A recorder at 1.0 without a hash lands here and stores 1.0, not 2.0,
                            // so allCompleted stays false for that file.
                            setProgress(recorder.fileKey, recorder.progressPercent);
                            root2.onNext(recorder);
                            root2.onCompleted();
                        });
                    }
                });
    }

    private Observable<FileUploadStateRecorder> prepareUpload(UploadTokenResponse tokenResp, String url) {
        // The file enters the map at 0.0 as soon as its token arrives, so it counts toward the
        // average before any upload progress is reported.
        markStarted(tokenResp.fileKey);
        UploadFile uploadFile = UploadFile.create(tokenResp.fileId, tokenResp.fileKey, tokenResp.uploadToken, url);
        return recommendation().uploadFile(uploadFile);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }

    @Override
    public void onNext(FileUploadStateRecorder progressUpdateRecorder) {
        // Uses the shared map, not the recorder passed in. Once every tracked file is at 2.0, a
        // UploadDoneEvent is built instead of a progress update.
        if (allCompleted()) {
            eventBus().post(new AppState.UploadDoneEvent(getDisplayId()));
        } else {
            FileUploadStateRecorder progressUpdate = new FileUploadStateRecorder();
            progressUpdate.progressPercent = averageProgress();
            eventBus().post(new AppState.UploadStateEvent(getDisplayId(), progressUpdate));
        }
    }

    @Override
    protected Object loadingState(boolean f) {
        return new AppState.DualFlagEvent(getDisplayId(), f);
    }

    /**
     * Carries what one upload needs: the server's post id, the content's file id, the part type
     * name and the url from the cover's ContentBodyEntity.
     */
    static class UploadPart {
        public String postId;
        public String fileId;
        public String partType;
        public String url;

        public UploadPart(String postId, String fileId, String partType, String url) {
            this.postId = postId;
            this.fileId = fileId;
            this.partType = partType;
            this.url = url;
        }
    }
}
