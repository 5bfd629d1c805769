package com.dorlarel.application.framework.job;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

import rx.Subscription;
import rx.functions.Action0;
import rx.h;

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
  protected abstract rx.b_2<T> createObservable();

  /**
   * On error onFinish runs before onError. On completion only onFinish runs, so onFinish runs once
   * for either ending.
   */
  protected h<T> createSubscriber() {
    return new h<T>() {
      @Override
      public void c() {
        onFinish();
      }

      @Override
      public void a(Throwable throwable) {
        onFinish();
        onError(throwable);
      }

      @Override
      public void a(T t) {
        RxJob.this.onNext(t);
      }
    };
  }

  public Subscription subscribe() {
    subscription = createObservable()
        .a(new Action0() {
          @Override
          public void call() {
            onStart();
          }
        })
        .b(createSubscriber());
    return subscription;
  }

  public Subscription getSubscription() {
    return subscription;
  }
}
