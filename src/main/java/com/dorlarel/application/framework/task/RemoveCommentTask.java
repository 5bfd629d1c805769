/*
 * Deletes a comment by id and posts RecomReset for this display whether the removal succeeds or
 * fails. On failure the inherited handler runs before the event is posted.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.Preconditions;

import okhttp3.ResponseBody;
import rx.Observable;

public class RemoveCommentTask extends StateJob<ResponseBody> {

    private final String commentId;

    public RemoveCommentTask(int displayId, String commentId) {
        super(displayId);
        // The id must be non-null; the constructor fails otherwise, before any request is sent.
        this.commentId = Preconditions.checkNotNull(commentId, "commentId cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<ResponseBody> source() {
        return commentAndLike().removeComment(commentId);
    }

    @Override
    public void onNext(ResponseBody voidResponse) {
        eventBus().post(new RecommendationState.RecomReset(getDisplayId()));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        eventBus().post(new RecommendationState.RecomReset(getDisplayId()));
    }
}
