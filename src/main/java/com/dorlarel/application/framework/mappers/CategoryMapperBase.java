/*
 * Base for mappers that produce Category objects; it only holds the RecommendationState, which is
 * rejected with NullPointerException at construction if null.
 */
package com.dorlarel.application.framework.mappers;

import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.Preconditions;

abstract class CategoryMapperBase<T> extends Mapper<T, Category> {
    RecommendationState state;

    public CategoryMapperBase(RecommendationState state) {
        this.state = Preconditions.checkNotNull(state, "state cannot be null");
    }
}
