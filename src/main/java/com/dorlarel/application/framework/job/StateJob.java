/*
 * Base for jobs that run an Rx source built by source() on the io scheduler, deliver its results
 * on the Android main thread, and report progress and failure on an EventBus under the job's
 * display id. Start posts a loading event with true and finish posts it with false. Errors,
 * cancellation and failures reported by the queue each post a PairEvent carrying an ApiError built
 * with the subclass's errorCode(). Every collaborator sits in a Lazy field that
 * StateJobMembersInjector fills in, so a job must be injected before it is subscribed or any
 * accessor is called.
 */
package com.dorlarel.application.framework.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.mappers.ActorMapper;
import com.dorlarel.application.framework.mappers.CategoryMapper;
import com.dorlarel.application.framework.mappers.CommentOnRecomMapper;
import com.dorlarel.application.framework.mappers.LikeOnRecomMapper;
import com.dorlarel.application.framework.mappers.PersonMapper;
import com.dorlarel.application.framework.mappers.PersonSummaryMapper;
import com.dorlarel.application.framework.mappers.RecommendationItemDetailMapper;
import com.dorlarel.application.framework.mappers.RecommendationItemMapper;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.state.UserState;

import dagger.Lazy;

import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.dataorg.doInterface.CategoryDo;
import dorlarel.data.dataorg.doInterface.CommentAndLikeDo;
import dorlarel.data.dataorg.doInterface.FollowDo;
import dorlarel.data.dataorg.doInterface.MemoryDo;
import dorlarel.data.dataorg.doInterface.PersonDo;
import dorlarel.data.dataorg.doInterface.RecommendationDo;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class StateJob<T> extends RxJob<T> {

  /**
   * Identifies which display the events posted by this job belong to; it is set once and copied
   * into every loading and error event.
   */
  private final int displayId;

  /**
   * Package-private so StateJobMembersInjector in this package can assign them; each stays null
   * until injection, and each getter below calls get(), which resolves the dependency on first
   * use.
   */
  Lazy<UserState> userState;
  Lazy<EventBus> eventBus;
  Lazy<AccountDo> accountDo;
  Lazy<RecommendationDo> recommendationDo;
  Lazy<CommentAndLikeDo> commentAndLikeDo;
  Lazy<CategoryDo> categoryDo;
  Lazy<PersonDo> personDo;
  Lazy<FollowDo> followDo;
  Lazy<MemoryDo> memoryDo;
  Lazy<RecommendationState> recommendationState;
  Lazy<PersonState> personState;
  Lazy<PersonMapper> personMapper;
  Lazy<ActorMapper> actorMapper;
  Lazy<PersonSummaryMapper> personSummaryMapper;
  Lazy<RecommendationItemDetailMapper> recomItemDetailMapper;
  Lazy<CommentOnRecomMapper> commentMapper;
  Lazy<RecommendationItemMapper> recomItemMapper;
  Lazy<LikeOnRecomMapper> likeMapper;
  Lazy<CategoryMapper> categoryMapper;
  Lazy<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpeg;

  public StateJob(int displayId, Params params) {
    super(params);

    this.displayId = displayId;
  }

  public StateJob(int displayId) {
    // Default parameters: priority 1, run only when the network is available, and one group id
    // shared by every job made with this constructor, which the job queue uses to run jobs of a
    // group one after another.
    super(new Params(1).requireNetwork().groupBy(""));

    this.displayId = displayId;
  }

  protected int getDisplayId() {
    return this.displayId;
  }

  @Override
  public void onStart() {
    // Runs through the doOnSubscribe hook in RxJob.subscribe(), on the thread that calls
    // subscribe(), because that hook sits downstream of subscribeOn.
    eventBus().post(loadingState(true));
  }

  @Override
  public void onError(Throwable throwable) {
    // RxJob's subscriber calls onFinish() before this, so the loading-off event is always posted
    // ahead of the error event.
    eventBus().post(new AppState.PairEvent(getDisplayId(),
        ApiError.fromThrowable(null, throwable, this.errorCode())));
  }

  @Override
  public void onFinish() {
    eventBus().post(loadingState(false));
  }

  protected abstract int errorCode();

  @Override
  protected rx.Observable<T> createObservable() {
    // Work runs on the io scheduler, while onNext, onError and onFinish arrive on the main thread,
    // where display code can handle them.
    return source().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  protected abstract rx.Observable<T> source();

  protected UserState userState() {
    return userState.get();
  }

  protected EventBus eventBus() {
    return eventBus.get();
  }

  protected AccountDo account() {
    return accountDo.get();
  }

  protected RecommendationDo recommendation() {
    return recommendationDo.get();
  }

  public CommentAndLikeDo commentAndLike() {
    return commentAndLikeDo.get();
  }

  public CategoryDo category() {
    return categoryDo.get();
  }

  public PersonDo person() {
    return personDo.get();
  }

  public FollowDo follow() {
    return followDo.get();
  }

  public MemoryDo memory() {
    return memoryDo.get();
  }

  protected Object loadingState(boolean isLoading) {
    // Example: a job built with display id 3 posts OptionsEvent(3, true) on start and
    // OptionsEvent(3, false) on finish.
    return new AppState.OptionsEvent(getDisplayId(), isLoading);
  }

  protected PersonMapper personMapper() {
    return personMapper.get();
  }

  protected RecommendationItemDetailMapper recomItemDetailMapper() {
    return recomItemDetailMapper.get();
  }

  protected CommentOnRecomMapper commentMapper() {
    return commentMapper.get();
  }

  protected RecommendationItemMapper recomItemMapper() {
    return recomItemMapper.get();
  }

  public LikeOnRecomMapper likeMapper() {
    return likeMapper.get();
  }

  public CategoryMapper categoryMapper() {
    return categoryMapper.get();
  }

  public PersonSummaryMapper personSummaryMapper() {
    return personSummaryMapper.get();
  }

  protected RecommendationState recommendationState() {
    return recommendationState.get();
  }

  public PersonState personState() {
    return personState.get();
  }

  public com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg() {
    return ffmpeg.get();
  }

  @Override
  public void onAdded() {
    // Empty implementation
  }

  /**
   * The job queue's run hook does nothing here; the work happens only in the observable that
   * subscribe() starts.
   */
  @Override
  public void onRun() {
    // Empty implementation
  }

  @Override
  protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    // The throwable may be null here, as its annotation allows, and is handed to
    // ApiError.fromThrowable as it is.
    eventBus().post(new AppState.PairEvent(getDisplayId(),
        ApiError.fromThrowable(null, throwable, this.errorCode())));
  }

  @Override
  protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount,
      int maxRunCount) {
    // Each failure the queue reports is posted as an error event before the retry decision is
    // returned.
    eventBus().post(new AppState.PairEvent(getDisplayId(),
        ApiError.fromThrowable(null, throwable, this.errorCode())));

    return null;
  }
}
