/*
 * Counts down once a second, passing the remaining count to the callback's onTick, and forwards
 * the start and completion of the stream to the callback.
 */
package com.dorlarel.application.framework.usecase;

import com.dorlarel.application.framework.util.Preconditions;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class CountdownUseCase extends CallbackUseCase<Long, CountdownUseCase.CountdownCallback> {

    public interface CountdownCallback extends CallbackUseCase.Callback {
        void onStart();
        void onTick(int countDown);
        void onComplete();
    }

    private final int countDownNum;

    public CountdownUseCase(int countDownNum, CountdownCallback callback) {
        super(callback);

        this.countDownNum = Preconditions.checkNotNull(countDownNum, "countDownNum cannot be null");
    }

    @Override
    public void onStart() {
        // Runs when execute subscribes, before the first tick.
        this.getCallback().onStart();
    }

    @Override
    public void onComplete() {
        // Called after the last tick, once take has emitted all its values.
        this.getCallback().onComplete();
    }

    @Override
    protected Observable<Long> createWork() {
        // interval emits 0, 1, 2 and so on, the first after one second; take(countDownNum + 1)
        // keeps that many values. For 3 the ticks are 3, 2, 1 and 0, and then the stream
        // completes.
        return Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .take(countDownNum + 1);
    }

    @Override
    public void onSuccess(Long t) {
        // The interval index t counts up from zero, so subtracting it from countDownNum turns it
        // into a remaining count.
        this.getCallback().onTick(countDownNum - t.intValue());
    }

    @Override
    public void onError(Throwable e) {}
}
