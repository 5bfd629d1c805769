package com.dorlarel.application.framework.job;

import com.dorlarel.application.framework.mappers.ActorMapper;
import com.dorlarel.application.framework.mappers.CategoryMapper;
import com.dorlarel.application.framework.mappers.CommentOnRecomMapper;
import com.dorlarel.application.framework.mappers.LikeOnRecomMapper;
import com.dorlarel.application.framework.mappers.PersonMapper;
import com.dorlarel.application.framework.mappers.PersonSummaryMapper;
import com.dorlarel.application.framework.mappers.RecommendationItemDetailMapper;
import com.dorlarel.application.framework.mappers.RecommendationItemMapper;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.state.UserState;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.dataorg.doInterface.CategoryDo;
import dorlarel.data.dataorg.doInterface.CommentAndLikeDo;
import dorlarel.data.dataorg.doInterface.FollowDo;
import dorlarel.data.dataorg.doInterface.MemoryDo;
import dorlarel.data.dataorg.doInterface.PersonDo;
import dorlarel.data.dataorg.doInterface.RecommendationDo;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the Lazy fields of a StateJob. A job must pass through injectMembers before subscribe() or
 * any accessor is called.
 */
public final class StateJobMembersInjector<T> implements MembersInjector<StateJob<T>> {
  private final MembersInjector<? super StateJob<T>> parentInjector;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AccountDo> accountProvider;
  private final Provider<RecommendationDo> recommendationProvider;
  private final Provider<CommentAndLikeDo> commentAndLikeProvider;
  private final Provider<CategoryDo> categoryProvider;
  private final Provider<PersonDo> personProvider;
  private final Provider<FollowDo> followProvider;
  private final Provider<MemoryDo> memoryProvider;
  private final Provider<UserState> stateProvider;
  private final Provider<RecommendationState> navigationStateProvider;
  private final Provider<PersonState> appStateProvider;
  private final Provider<PersonMapper> listMapperProvider;
  private final Provider<ActorMapper> itemMapperProvider;
  private final Provider<PersonSummaryMapper> dataMapperProvider;
  private final Provider<RecommendationItemDetailMapper> pageMapperProvider;
  private final Provider<CommentOnRecomMapper> converterProvider;
  private final Provider<RecommendationItemMapper> resultMapperProvider;
  private final Provider<LikeOnRecomMapper> accountMapperProvider;
  private final Provider<CategoryMapper> stateMapperProvider;
  private final Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

  /**
   * Takes the parent injector first, then one provider per Lazy field of StateJob.
   */
  public StateJobMembersInjector(
      MembersInjector<? super StateJob<T>> parentInjector,
      Provider<EventBus> eventBusProvider,
      Provider<AccountDo> accountProvider,
      Provider<RecommendationDo> recommendationProvider,
      Provider<CommentAndLikeDo> commentAndLikeProvider,
      Provider<CategoryDo> categoryProvider,
      Provider<PersonDo> personProvider,
      Provider<FollowDo> followProvider,
      Provider<MemoryDo> memoryProvider,
      Provider<UserState> stateProvider,
      Provider<RecommendationState> navigationStateProvider,
      Provider<PersonState> appStateProvider,
      Provider<PersonMapper> listMapperProvider,
      Provider<ActorMapper> itemMapperProvider,
      Provider<PersonSummaryMapper> dataMapperProvider,
      Provider<RecommendationItemDetailMapper> pageMapperProvider,
      Provider<CommentOnRecomMapper> converterProvider,
      Provider<RecommendationItemMapper> resultMapperProvider,
      Provider<LikeOnRecomMapper> accountMapperProvider,
      Provider<CategoryMapper> stateMapperProvider,
      Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored
    // without any check here.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert recommendationProvider != null;
    this.recommendationProvider = recommendationProvider;
    assert commentAndLikeProvider != null;
    this.commentAndLikeProvider = commentAndLikeProvider;
    assert categoryProvider != null;
    this.categoryProvider = categoryProvider;
    assert personProvider != null;
    this.personProvider = personProvider;
    assert followProvider != null;
    this.followProvider = followProvider;
    assert memoryProvider != null;
    this.memoryProvider = memoryProvider;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
    assert navigationStateProvider != null;
    this.navigationStateProvider = navigationStateProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert listMapperProvider != null;
    this.listMapperProvider = listMapperProvider;
    assert itemMapperProvider != null;
    this.itemMapperProvider = itemMapperProvider;
    assert dataMapperProvider != null;
    this.dataMapperProvider = dataMapperProvider;
    assert pageMapperProvider != null;
    this.pageMapperProvider = pageMapperProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
    assert resultMapperProvider != null;
    this.resultMapperProvider = resultMapperProvider;
    assert accountMapperProvider != null;
    this.accountMapperProvider = accountMapperProvider;
    assert stateMapperProvider != null;
    this.stateMapperProvider = stateMapperProvider;
    assert ffmpegProvider != null;
    this.ffmpegProvider = ffmpegProvider;
  }

  @Override
  public void injectMembers(StateJob<T> instance) {
    // Rejects null before the parent injector runs, so no partial injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // RxJob's members are injected first, then the StateJob fields.
    parentInjector.injectMembers(instance);
    // Each DoubleCheckLazy calls its provider on the first get() and then returns that same
    // instance. Nothing is created for a dependency the job never reads.
    instance.eventBus = DoubleCheckLazy.create(eventBusProvider);
    instance.accountDo = DoubleCheckLazy.create(accountProvider);
    instance.recommendationDo = DoubleCheckLazy.create(recommendationProvider);
    instance.commentAndLikeDo = DoubleCheckLazy.create(commentAndLikeProvider);
    instance.categoryDo = DoubleCheckLazy.create(categoryProvider);
    instance.personDo = DoubleCheckLazy.create(personProvider);
    instance.followDo = DoubleCheckLazy.create(followProvider);
    instance.memoryDo = DoubleCheckLazy.create(memoryProvider);
    // Field and provider names differ here: stateManager comes from stateProvider. The mapper
    // fields below take the provider of their type.
    instance.userState = DoubleCheckLazy.create(stateProvider);
    instance.recommendationState = DoubleCheckLazy.create(navigationStateProvider);
    instance.personState = DoubleCheckLazy.create(appStateProvider);
    instance.personMapper = DoubleCheckLazy.create(listMapperProvider);
    instance.actorMapper = DoubleCheckLazy.create(itemMapperProvider);
    instance.personSummaryMapper = DoubleCheckLazy.create(dataMapperProvider);
    instance.recomItemDetailMapper = DoubleCheckLazy.create(pageMapperProvider);
    instance.commentMapper = DoubleCheckLazy.create(converterProvider);
    instance.recomItemMapper = DoubleCheckLazy.create(resultMapperProvider);
    instance.likeMapper = DoubleCheckLazy.create(accountMapperProvider);
    instance.categoryMapper = DoubleCheckLazy.create(stateMapperProvider);
    instance.ffmpeg = DoubleCheckLazy.create(ffmpegProvider);
  }

  /**
   * Argument order must match the constructor. Since every provider type differs, a swapped pair
   * fails to compile.
   */
  public static <T> MembersInjector<StateJob<T>> create(
      MembersInjector<? super StateJob<T>> parentInjector,
      Provider<EventBus> eventBusProvider,
      Provider<AccountDo> accountProvider,
      Provider<RecommendationDo> recommendationProvider,
      Provider<CommentAndLikeDo> commentAndLikeProvider,
      Provider<CategoryDo> categoryProvider,
      Provider<PersonDo> personProvider,
      Provider<FollowDo> followProvider,
      Provider<MemoryDo> memoryProvider,
      Provider<UserState> stateProvider,
      Provider<RecommendationState> navigationStateProvider,
      Provider<PersonState> appStateProvider,
      Provider<PersonMapper> listMapperProvider,
      Provider<ActorMapper> itemMapperProvider,
      Provider<PersonSummaryMapper> dataMapperProvider,
      Provider<RecommendationItemDetailMapper> pageMapperProvider,
      Provider<CommentOnRecomMapper> converterProvider,
      Provider<RecommendationItemMapper> resultMapperProvider,
      Provider<LikeOnRecomMapper> accountMapperProvider,
      Provider<CategoryMapper> stateMapperProvider,
      Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
    return new StateJobMembersInjector<T>(
        parentInjector,
        eventBusProvider,
        accountProvider,
        recommendationProvider,
        commentAndLikeProvider,
        categoryProvider,
        personProvider,
        followProvider,
        memoryProvider,
        stateProvider,
        navigationStateProvider,
        appStateProvider,
        listMapperProvider,
        itemMapperProvider,
        dataMapperProvider,
        pageMapperProvider,
        converterProvider,
        resultMapperProvider,
        accountMapperProvider,
        stateMapperProvider,
        ffmpegProvider);
  }
}
