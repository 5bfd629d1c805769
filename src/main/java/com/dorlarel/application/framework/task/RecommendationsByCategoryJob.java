/*
 * Loads one page of recommendations for a category, starting at an optional cursor and capped by
 * limit. The page is cached in recommendationState() under categoryId, so each category keeps its
 * own list; currentState() hands that cache to the base class, and deliverState() stores the state
 * it receives and posts a RecomListEvent.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.Preconditions;

import dorlarel.data.api.entities.response.RecommendationsResponse;
import rx.Observable;

public class RecommendationsByCategoryJob extends RecommendationsListBaseTask {

    /**
     * Boxed so it can be null; it goes to listRecomsByCategory unchanged.
     */
    private Integer limit;
    private String categoryId;

    @Override
    protected RecommendationState.RecomCurrent currentState() {
        return loadCachedRecommendations();
    }

    public RecommendationsByCategoryJob(int displayId, String categoryId,
                                        final String cursor,
                                        Integer limit) {
        super(displayId, cursor);
        this.limit = limit;
        // categoryId keys both the API call and the cache, so a null value is rejected at
        // construction.
        this.categoryId = Preconditions.checkNotNull(categoryId, "categoryId can not be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<RecommendationsResponse> source() {
        // The cursor comes back from the base class, so it is the one given to the constructor.
        return recommendation().listRecomsByCategory(categoryId, getCursor(), limit);
    }

    protected RecommendationState.RecomCurrent loadCachedRecommendations() {
        // Read through getByCategory(categoryId); results are written through setByCategory below.
        return recommendationState().getByCategory(categoryId);
    }

    @Override
    protected void deliverState(final RecommendationState.RecomCurrent state) {
        // Stored before RecomListEvent is posted; the flag is true when getCursor() is non-null.
        recommendationState().setByCategory(state, categoryId);
        eventBus().post(new RecommendationState.RecomListEvent(getDisplayId(), getCursor() != null));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
