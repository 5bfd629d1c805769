/*
 * Loads a page of comments on one recommendation, starting at an optional cursor and capped by
 * limit, and keeps them in recommendationState() under recommendationId. currentState() hands the
 * cached comments to the base class, and deliverState() stores the state it is given, then posts a
 * CommentsListEvent.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.RecommendationState;

import dorlarel.data.api.entities.response.CommentsListOnRecomResponse;
import rx.Observable;

public class CommentsListJob extends CommentsListBaseTask {
    private String recommendationId;
    /**
     * Boxed so it can be null; it is passed to listCommentsOnRecmd unchanged.
     */
    private Integer limit;

    @Override
    protected RecommendationState.RecomCacheHolder currentState() {
        return loadCachedComments();
    }

    public CommentsListJob(final int displayId,
                           final String recommendationId,
                           final String cursor, final Integer limit) {
        super(displayId, cursor);
        this.recommendationId = recommendationId;
        this.limit = limit;
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<CommentsListOnRecomResponse> source() {
        return recommendation().listCommentsOnRecmd(recommendationId, getCursor(), limit);
    }

    protected RecommendationState.RecomCacheHolder loadCachedComments() {
        return recommendationState().getComments(recommendationId);
    }

    @Override
    protected void deliverState(final RecommendationState.RecomCacheHolder state) {
        recommendationState().setComments(state, recommendationId);
        // setComments runs first so the stored comments are in place before the event goes out;
        // the flag is true only when a cursor was supplied.
        eventBus().post(new RecommendationState.CommentsListEvent(getDisplayId(), getCursor() != null));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
