/*
 * Fetches the full category list, with no cursor or limit, and keeps it in recommendationState().
 * currentState() hands the cached categories to the base class, and deliverState() stores the
 * state it is given through setCategories, then posts a RecomIdle event.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.RecommendationState;

import dorlarel.data.api.entities.response.ListCategoryResponse;
import rx.Observable;

public class ListCategoriesJob extends CategoryListBaseTask {

    @Override
    protected RecommendationState.RecomItems currentState() {
        return loadCachedCategories();
    }

    public ListCategoriesJob(int displayId) {
        // The cursor is null, so every run fetches the list from its start.
        super(displayId, null);
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<ListCategoryResponse> source() {
        return category().listCategories();
    }

    protected RecommendationState.RecomItems loadCachedCategories() {
        return recommendationState().getCategories();
    }

    @Override
    protected void deliverState(final RecommendationState.RecomItems state) {
        recommendationState().setCategories(state);
        // RecomIdle carries only the display id, with no paging flag, since this list is never
        // paged.
        eventBus().post(new RecommendationState.RecomIdle(getDisplayId()));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
