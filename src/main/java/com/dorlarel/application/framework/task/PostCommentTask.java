/*
 * Posts a comment on a recommendation, optionally as a reply to another actor. Success posts a
 * RecomReset event for this display. Failure runs the inherited handler and then posts the same
 * event, so RecomReset follows every outcome.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.request.CommentRequest;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.Preconditions;

import okhttp3.ResponseBody;
import rx.Observable;

public class PostCommentTask extends StateJob<ResponseBody> {

    private final String recommendationId;
    private final String content;
    private final String replyToActorId;

    public PostCommentTask(int displayId, String content, String recommendationId, String replyToActorId) {
        super(displayId);
        this.recommendationId = Preconditions.checkNotNull(recommendationId, "recommendationId cannot be null");
        this.content = Preconditions.checkNotNull(content, "content cannot be null");
        // The reply target may be null; only the recommendation id and the content are required.
        this.replyToActorId = replyToActorId;
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<ResponseBody> source() {
        CommentRequest commentReq = buildCommentRequest(recommendationId, content, replyToActorId);
        return commentAndLike().postComment(commentReq);
    }

    @Override
    public void onNext(ResponseBody voidResponse) {
        eventBus().post(new RecommendationState.RecomReset(getDisplayId()));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // Posted after the inherited handler, so a failed comment still ends in RecomReset.
        eventBus().post(new RecommendationState.RecomReset(getDisplayId()));
    }

    private CommentRequest buildCommentRequest(String recommendationId, String content, String replyToActorId) {
        CommentRequest apiReq = new CommentRequest();
        apiReq.recmdId = recommendationId;
        // A null or empty reply target leaves replyToActorId unset on the request, so an empty
        // string is treated like no reply.
        if (null != replyToActorId && !replyToActorId.isEmpty()) {
            apiReq.replyToActorId = replyToActorId;
        }
        apiReq.content = content;
        return apiReq;
    }
}
