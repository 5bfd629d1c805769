/*
 * Fills the dependency fields of a StateJob: after running the parent injector, it wraps each of
 * twenty providers in a DoubleCheckLazy and assigns it to the matching package-private field. The
 * providers are handed in once, through the constructor or create(), and kept for the life of the
 * injector, so one injector can serve many jobs. Nothing is resolved during injection; each object
 * is obtained only when the job first calls get() on that field, and the result is then kept by
 * that Lazy for later calls.
 */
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
 * Generic over the job's item type only so it can match StateJob<T>; none of the injected fields
 * depends on T.
 */
public final class StateJobMembersInjector<T> implements MembersInjector<StateJob<T>> {
  /**
   * Injects members declared higher in the hierarchy; typed with ? super so an injector written
   * for a supertype can be reused for StateJob.
   */
  private final MembersInjector<? super StateJob<T>> parentInjector;
  /**
   * One provider for each Lazy field of StateJob; each is read only when injectMembers wraps it,
   * never during construction.
   */
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AccountDo> accountProvider;
  private final Provider<RecommendationDo> recommendationProvider;
  private final Provider<CommentAndLikeDo> commentAndLikeProvider;
  private final Provider<CategoryDo> categoryProvider;
  private final Provider<PersonDo> personProvider;
  private final Provider<FollowDo> followProvider;
  private final Provider<MemoryDo> memoryProvider;
  private final Provider<UserState> userStateProvider;
  private final Provider<RecommendationState> recommendationStateProvider;
  private final Provider<PersonState> personStateProvider;
  private final Provider<PersonMapper> personMapperProvider;
  private final Provider<ActorMapper> actorMapperProvider;
  private final Provider<PersonSummaryMapper> personSummaryMapperProvider;
  private final Provider<RecommendationItemDetailMapper> recomItemDetailMapperProvider;
  private final Provider<CommentOnRecomMapper> commentMapperProvider;
  private final Provider<RecommendationItemMapper> recomItemMapperProvider;
  private final Provider<LikeOnRecomMapper> likeMapperProvider;
  private final Provider<CategoryMapper> categoryMapperProvider;
  private final Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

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
      Provider<UserState> userStateProvider,
      Provider<RecommendationState> recommendationStateProvider,
      Provider<PersonState> personStateProvider,
      Provider<PersonMapper> personMapperProvider,
      Provider<ActorMapper> actorMapperProvider,
      Provider<PersonSummaryMapper> personSummaryMapperProvider,
      Provider<RecommendationItemDetailMapper> recomItemDetailMapperProvider,
      Provider<CommentOnRecomMapper> commentMapperProvider,
      Provider<RecommendationItemMapper> recomItemMapperProvider,
      Provider<LikeOnRecomMapper> likeMapperProvider,
      Provider<CategoryMapper> categoryMapperProvider,
      Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
    // These checks run only when the JVM has assertions enabled; with assertions off, a null
    // provider is stored as it is.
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
    assert userStateProvider != null;
    this.userStateProvider = userStateProvider;
    assert recommendationStateProvider != null;
    this.recommendationStateProvider = recommendationStateProvider;
    assert personStateProvider != null;
    this.personStateProvider = personStateProvider;
    assert personMapperProvider != null;
    this.personMapperProvider = personMapperProvider;
    assert actorMapperProvider != null;
    this.actorMapperProvider = actorMapperProvider;
    assert personSummaryMapperProvider != null;
    this.personSummaryMapperProvider = personSummaryMapperProvider;
    assert recomItemDetailMapperProvider != null;
    this.recomItemDetailMapperProvider = recomItemDetailMapperProvider;
    assert commentMapperProvider != null;
    this.commentMapperProvider = commentMapperProvider;
    assert recomItemMapperProvider != null;
    this.recomItemMapperProvider = recomItemMapperProvider;
    assert likeMapperProvider != null;
    this.likeMapperProvider = likeMapperProvider;
    assert categoryMapperProvider != null;
    this.categoryMapperProvider = categoryMapperProvider;
    assert ffmpegProvider != null;
    this.ffmpegProvider = ffmpegProvider;
  }

  @Override
  public void injectMembers(StateJob<T> instance) {
    // Null is rejected up front with an explicit message, before the parent injector ever sees the
    // instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so fields it sets are in place before the fields declared on StateJob
    // are assigned.
    parentInjector.injectMembers(instance);
    // A new Lazy is made for every job, so a cached value is shared only within that one job;
    // whether two jobs receive the same object depends on the provider itself.
    instance.eventBus = DoubleCheckLazy.create(eventBusProvider);
    instance.accountDo = DoubleCheckLazy.create(accountProvider);
    instance.recommendationDo = DoubleCheckLazy.create(recommendationProvider);
    instance.commentAndLikeDo = DoubleCheckLazy.create(commentAndLikeProvider);
    instance.categoryDo = DoubleCheckLazy.create(categoryProvider);
    instance.personDo = DoubleCheckLazy.create(personProvider);
    instance.followDo = DoubleCheckLazy.create(followProvider);
    instance.memoryDo = DoubleCheckLazy.create(memoryProvider);
    // Assignment order among these lines does not matter, because no wrapper calls its provider
    // until a getter on the job runs.
    instance.userState = DoubleCheckLazy.create(userStateProvider);
    instance.recommendationState = DoubleCheckLazy.create(recommendationStateProvider);
    instance.personState = DoubleCheckLazy.create(personStateProvider);
    instance.personMapper = DoubleCheckLazy.create(personMapperProvider);
    instance.actorMapper = DoubleCheckLazy.create(actorMapperProvider);
    instance.personSummaryMapper = DoubleCheckLazy.create(personSummaryMapperProvider);
    instance.recomItemDetailMapper = DoubleCheckLazy.create(recomItemDetailMapperProvider);
    instance.commentMapper = DoubleCheckLazy.create(commentMapperProvider);
    instance.recomItemMapper = DoubleCheckLazy.create(recomItemMapperProvider);
    instance.likeMapper = DoubleCheckLazy.create(likeMapperProvider);
    instance.categoryMapper = DoubleCheckLazy.create(categoryMapperProvider);
    instance.ffmpeg = DoubleCheckLazy.create(ffmpegProvider);
  }

  /**
   * Static factory equivalent to the constructor, letting callers have T inferred from the target
   * type instead of writing it out.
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
      Provider<UserState> userStateProvider,
      Provider<RecommendationState> recommendationStateProvider,
      Provider<PersonState> personStateProvider,
      Provider<PersonMapper> personMapperProvider,
      Provider<ActorMapper> actorMapperProvider,
      Provider<PersonSummaryMapper> personSummaryMapperProvider,
      Provider<RecommendationItemDetailMapper> recomItemDetailMapperProvider,
      Provider<CommentOnRecomMapper> commentMapperProvider,
      Provider<RecommendationItemMapper> recomItemMapperProvider,
      Provider<LikeOnRecomMapper> likeMapperProvider,
      Provider<CategoryMapper> categoryMapperProvider,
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
        userStateProvider,
        recommendationStateProvider,
        personStateProvider,
        personMapperProvider,
        actorMapperProvider,
        personSummaryMapperProvider,
        recomItemDetailMapperProvider,
        commentMapperProvider,
        recomItemMapperProvider,
        likeMapperProvider,
        categoryMapperProvider,
        ffmpegProvider);
  }
}
