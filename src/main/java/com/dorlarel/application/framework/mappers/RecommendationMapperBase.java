/*
 * Base for mappers that produce Recommendation objects, giving them read and write access to the
 * recommendation cache kept in RecommendationState and keyed by recommendation id.
 */
package com.dorlarel.application.framework.mappers;

import android.text.TextUtils;

import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.Preconditions;

abstract class RecommendationMapperBase<T> extends Mapper<T, Recommendation> {

    RecommendationState state;
    public RecommendationMapperBase(RecommendationState state) {
        this.state = Preconditions.checkNotNull(state, "state cannot be null");
    }

    Recommendation getCachedRecommendation(String recomItemId) {
        return state.getRecommendationCache().get(recomItemId);
    }

    void cacheRecommendation(Recommendation recomItem) {
        // Recommendations with a null or empty id are skipped, so they are never returned by
        // getCachedRecommendation and each mapping of them yields a separate object.
        if (!TextUtils.isEmpty(recomItem.getId())) {
            state.getRecommendationCache().put(recomItem.getId(), recomItem);
        }
    }
}
