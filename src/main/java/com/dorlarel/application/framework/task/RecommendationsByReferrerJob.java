/*
 * Loads one page of recommendations for a referrer, starting at an optional cursor and capped by
 * limit. The page is cached in recommendationState() under referrerId, so each referrer keeps its
 * own list; currentState() hands that cache to the base class, and deliverState() stores the state
 * it receives and posts a RecomListEvent.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.Preconditions;

import dorlarel.data.api.entities.response.RecommendationsResponse;
import rx.Observable;

public class RecommendationsByReferrerJob extends RecommendationsListBaseTask {
    /**
     * Boxed so it can be null; it goes to listRecomsByReferrer unchanged.
     */
    private Integer limit;
    private String referrerId;

    @Override
    protected RecommendationState.RecomCurrent currentState() {
        return loadCachedRecommendations();
    }

    public RecommendationsByReferrerJob(int displayId, String referrerId,
                                        final String cursor, Integer limit) {
        super(displayId, cursor);
        this.limit = limit;
        // referrerId keys both the API call and the cache, so a null value is rejected at
        // construction.
        this.referrerId = Preconditions.checkNotNull(referrerId, "referrerId can not be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<RecommendationsResponse> source() {
        // The cursor comes back from the base class, so it is the one given to the constructor.
        return recommendation().listRecomsByReferrer(referrerId, getCursor(), limit);
    }

    protected RecommendationState.RecomCurrent loadCachedRecommendations() {
        // Read through getByReferrer(referrerId); results are written through setByReferrer
        // below.
        return recommendationState().getByReferrer(referrerId);
    }

    @Override
    protected void deliverState(final RecommendationState.RecomCurrent state) {
        // Stored before RecomListEvent is posted; the flag is true when getCursor() is non-null.
        recommendationState().setByReferrer(state, referrerId);
        eventBus().post(new RecommendationState.RecomListEvent(getDisplayId(), getCursor() != null));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
