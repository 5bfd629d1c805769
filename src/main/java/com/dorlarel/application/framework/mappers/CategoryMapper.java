/*
 * Maps a CategoryEntity to a new Category on every call, without any cache lookup. A null entity
 * is accepted and yields an empty, unfilled Category rather than null.
 */
package com.dorlarel.application.framework.mappers;

import dorlarel.data.api.entities.entity.CategoryEntity;

import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.state.RecommendationState;

public class CategoryMapper extends CategoryMapperBase<CategoryEntity> {

    public CategoryMapper(RecommendationState state) {
        super(state);
    }

    @Override
    public Category map(CategoryEntity t) {

        Category categorySummary = new Category();

        if (t != null) {
            categorySummary.setFromEntity(t);
        }

        return categorySummary;
    }
}
