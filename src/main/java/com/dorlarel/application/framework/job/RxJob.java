package com.dorlarel.application.framework.job;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

import rx.Subscription;
import rx.functions.Action0;
import rx.Subscriber;

/**
 * A base job that subscribes to an Rx source and forwards its events to callbacks.
 */
public abstract class RxJob<T> extends Job {

  /**
   * Set by subscribe(). It is null until then and replaced on each later call.
   */
  private Subscription subscription;

  protected RxJob(Params params) {
    super(params);
  }

  /**
   * Called from the start action attached in subscribe()
   */
  public void onStart() {

  }

  /**
   * Called for each emitted item
   */
  public abstract void onNext(T t);

  /**
   * Notified when error occurs
   */
  public abstract void onError(Throwable throwable);

  /**
   * Called when the source completes or fails
   */
  public void onFinish() {

  }

  /**
   * Creates the source this job subscribes to
   */
  protected abstract rx.Observable<T> createObservable();

  /**
   * On error onFinish runs before onError. On completion only onFinish runs, so onFinish runs once
   * for either ending.
   */
  protected Subscriber<T> createSubscriber() {
    return new Subscriber<T>() {
      @Override
      public void onCompleted() {
        onFinish();
      }

      @Override
      public void onError(Throwable throwable) {
        onFinish();
        RxJob.this.onError(throwable);
      }

      @Override
      public void onNext(T t) {
        RxJob.this.onNext(t);
      }
    };
  }

  public Subscription subscribe() {
    subscription = createObservable()
        .doOnSubscribe(new Action0() {
          @Override
          public void call() {
            onStart();
          }
        })
        .subscribe(createSubscriber());
    return subscription;
  }

  public Subscription getSubscription() {
    return subscription;
  }
}
