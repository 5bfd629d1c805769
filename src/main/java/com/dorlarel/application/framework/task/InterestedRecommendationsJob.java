/*
 * Loads one page of recommendations through recommendation().listIInterestedRecoms, from an
 * optional cursor and up to limit items. currentState() hands the cached page to the base class,
 * and deliverState() stores the state it receives and announces it with a RecomListEvent.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.RecommendationState;

import dorlarel.data.api.entities.response.RecommendationsResponse;
import rx.Observable;

public class InterestedRecommendationsJob extends RecommendationsListBaseTask {

    /**
     * Boxed so it can be null; it goes to the API call unchanged.
     */
    private Integer limit;

    @Override
    protected RecommendationState.RecomCurrent currentState() {
        return loadCachedRecommendations();
    }

    public InterestedRecommendationsJob(int displayId,
                                        final String cursor, Integer limit) {
        super(displayId, cursor);
        this.limit = limit;
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<RecommendationsResponse> source() {
        // The cursor is read back from the base class, so it is the one passed to the constructor.
        return recommendation().listIInterestedRecoms(getCursor(), limit);
    }

    protected RecommendationState.RecomCurrent loadCachedRecommendations() {
        // The cache is read from getInterested, while results are written through setInterested below.
        return recommendationState().getInterested();
    }

    @Override
    protected void deliverState(final RecommendationState.RecomCurrent state) {
        // Stored before RecomListEvent is posted; the flag is true when getCursor() is non-null.
        recommendationState().setInterested(state);
        eventBus().post(new RecommendationState.RecomListEvent(getDisplayId(), getCursor() != null));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
