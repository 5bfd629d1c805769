/*
 * Maps a recommendation entity to a Recommendation through applyFull, reusing the cached instance
 * for its id so every holder of that object sees the refreshed data.
 */
package com.dorlarel.application.framework.mappers;

import dorlarel.data.api.entities.entity.RecommendationItemEntity;

import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.state.RecommendationState;

public class RecommendationItemMapper extends RecommendationMapperBase<RecommendationItemEntity> {

    private final ActorMapper actorMapper;

    public RecommendationItemMapper(RecommendationState state) {
        super(state);
        actorMapper = new ActorMapper(state);
    }

    @Override
    public Recommendation map(RecommendationItemEntity entity) {

        // A null entity throws NullPointerException here, because its id is read first.
        Recommendation recomItem = getCachedRecommendation(entity.id);

        if (recomItem == null) {
            recomItem = new Recommendation();
        }

        recomItem.applyFull(entity);

        // recomItem.referrer - means recom item creator
        if (entity.referrer != null) {
            // The referrer goes through ActorMapper, so the author is also updated in the shared
            // person cache.
            recomItem.setAuthor(getActorMapper().map(entity.referrer));
        }

        // Caching after the author is set means later lookups get a complete Recommendation.
        cacheRecommendation(recomItem);
        return recomItem;
    }

    ActorMapper getActorMapper() {
        return actorMapper;
    }
}
