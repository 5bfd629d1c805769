/*
 * Loads one page of selected recommendations, starting at an optional cursor and capped by limit.
 * currentState() passes the cached page to the base class, and deliverState() stores the state it
 * receives before announcing it with a RecomListEvent carrying the display id.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.RecommendationState;

import dorlarel.data.api.entities.response.RecommendationsResponse;
import rx.Observable;

/**
 * Pages through listSelectRecommendations; the cache is read from getSelected and written through
 * setSelected.
 */
public class SelectRecommendationsJob extends RecommendationsListBaseTask {

    /**
     * Boxed so it can be null; it goes to the API call unchanged.
     */
    private Integer limit;

    @Override
    protected RecommendationState.RecomCurrent currentState() {
        return loadCachedSelections();
    }

    public SelectRecommendationsJob(int displayId,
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
        return recommendation().listSelectRecommendations(getCursor(), limit);
    }

    protected RecommendationState.RecomCurrent loadCachedSelections() {
        return recommendationState().getSelected();
    }

    @Override
    protected void deliverState(final RecommendationState.RecomCurrent state) {
        recommendationState().setSelected(state);
        // Stored before RecomListEvent is posted; the flag is true when getCursor() is non-null.
        eventBus().post(new RecommendationState.RecomListEvent(getDisplayId(), getCursor() != null));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
