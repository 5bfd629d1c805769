/*
 * Skeleton for a reactive task: a subclass supplies the Observable, and execute subscribes to it
 * and routes its events to the onStart, onSuccess, onComplete and onError hooks. The subscription
 * is kept in a field and also returned to the caller.
 */
package com.dorlarel.application.framework.usecase;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public abstract class UseCase<T> {

    private Subscription subscription;

    public abstract void onSuccess(T result);
    public abstract void onError(Throwable e);

    protected abstract Observable<T> createObservable();

    public void onStart() {};
    public void onComplete() {};

    /**
     * Create a subscriber to handle result.
     */
    protected Subscriber<T> createSubscriber() {

        // Each execute gets a fresh subscriber that forwards every stream event to the hooks of
        // this use case.
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
                UseCase.this.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // On failure onComplete runs before onError, so completion work happens whether or
                // not the stream fails.
                UseCase.this.onComplete();
                UseCase.this.onError(e);
            }

            @Override
            public void onNext(T t) {
                UseCase.this.onSuccess(t);
            }
        };
    }

    /**
     * Executes the current use case.
     */
    @SuppressWarnings("unchecked")
    public Subscription execute() {

        Observable<T> observable = this.createObservable()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        UseCase.this.onStart();
                    }
                });

        // The field holds only the latest subscription, so executing again replaces it.
        subscription = observable.subscribe(this.createSubscriber());
        return subscription;
    }
}
