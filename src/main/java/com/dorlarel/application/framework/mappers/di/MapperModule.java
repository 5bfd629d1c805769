/*
 * Dagger module that builds eight mapper objects, each from one state object: five take
 * RecommendationState and three take AppState, both supplied through the included StateModule. No
 * provider method carries a scope annotation, so Dagger calls the method again for every injection
 * and each consumer gets its own mapper over the shared state.
 */
package com.dorlarel.application.framework.mappers.di;

import com.dorlarel.application.framework.mappers.ActorMapper;
import com.dorlarel.application.framework.mappers.CategoryMapper;
import com.dorlarel.application.framework.mappers.CommentOnRecomMapper;
import com.dorlarel.application.framework.mappers.LikeOnRecomMapper;
import com.dorlarel.application.framework.mappers.PersonMapper;
import com.dorlarel.application.framework.mappers.PersonSummaryMapper;
import com.dorlarel.application.framework.mappers.RecommendationItemDetailMapper;
import com.dorlarel.application.framework.mappers.RecommendationItemMapper;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.state.di.StateModule;

import dagger.Module;
import dagger.Provides;

/**
 * Including StateModule is what lets Dagger resolve the RecommendationState and AppState
 * parameters below; without it they stay unbound unless the component adds that module itself.
 */
@Module(includes = StateModule.class)
public class MapperModule {

    /**
     * Method names do not match the returned types, and each Dagger factory class is named after
     * the method, so this one is served by MapperModule_ProvideDorlarelRecomEntityMapperFactory.
     */
    @Provides
    public RecommendationItemDetailMapper provideDorlarelRecomEntityMapper(RecommendationState state) {
        return new RecommendationItemDetailMapper(state);
    }

    @Provides
    public CommentOnRecomMapper provideDorlarelCommentEntityMapper(RecommendationState state) {
        return new CommentOnRecomMapper(state);
    }

    @Provides
    public RecommendationItemMapper provideDorlarelRecomDetailEntityMapper(RecommendationState state) {
        return new RecommendationItemMapper(state);
    }

    @Provides
    public PersonMapper provideDorlarelPersonDetailEntityMapper(AppState state) {
        return new PersonMapper(state);
    }

    @Provides
    public LikeOnRecomMapper provideDorlarelPersonDoneLikeEntityMapper(RecommendationState state) {
        return new LikeOnRecomMapper(state);
    }

    @Provides
    public CategoryMapper provideDorlarelHavingCategoriesEntityMapper(RecommendationState state) {
        return new CategoryMapper(state);
    }

    @Provides
    public ActorMapper provideDorlarelReferrerEntityMapper(AppState state) {
        return new ActorMapper(state);
    }

    @Provides
    public PersonSummaryMapper provideDorlarelPersonProfileEntityMapper(AppState state) {
        return new PersonSummaryMapper(state);
    }
}
