/*
 * Loads one page of the likes on a recommendation, starting at an optional cursor and capped by
 * limit. The likes are held as a PersonState.PersonEntityHolder but cached in
 * recommendationState() under recommendationId; currentState() hands that cache to the base class,
 * and deliverState() stores the new state and posts a LikesListEvent.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.state.RecommendationState;

import dorlarel.data.api.entities.response.LikesListOnRecomResponse;
import rx.Observable;

public class LikesListJob extends LikesListBaseTask {
    private String recommendationId;
    /**
     * Boxed so it can be null; it is passed to listLikesOnRecmd unchanged.
     */
    private Integer limit;

    @Override
    protected PersonState.PersonEntityHolder currentState() {
        return loadCachedLikes();
    }

    public LikesListJob(final int displayId,
                        final String recommendationId,
                        final String cursor,
                        final Integer limit) {
        super(displayId, cursor);
        this.recommendationId = recommendationId;
        this.limit = limit;
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<LikesListOnRecomResponse> source() {
        // recommendationId is not checked for null here; it goes to the API call as given.
        return recommendation().listLikesOnRecmd(recommendationId, getCursor(), limit);
    }

    protected PersonState.PersonEntityHolder loadCachedLikes() {
        // Reads the cache under the same recommendationId that deliverState writes, so each
        // recommendation keeps its own likes.
        return recommendationState().getLikes(recommendationId);
    }

    @Override
    protected void deliverState(final PersonState.PersonEntityHolder state) {
        // Stored before LikesListEvent is posted so listeners read the new page. The flag is
        // true when getCursor() is non-null.
        recommendationState().setLikes(state, recommendationId);
        eventBus().post(new RecommendationState.LikesListEvent(getDisplayId(), getCursor() != null));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
