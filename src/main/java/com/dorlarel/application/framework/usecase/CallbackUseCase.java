/*
 * Adds a typed callback to UseCase and runs the subclass's work on the io scheduler, delivering
 * results on the Android main thread.
 */
package com.dorlarel.application.framework.usecase;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class CallbackUseCase<T, R extends CallbackUseCase.Callback> extends UseCase<T> {

    public interface Callback {
    }

    private R callback;

    protected R getCallback() {
        return callback;
    }

    public CallbackUseCase(R callback) {
        // No null check is made here, so whatever is passed is what getCallback returns.
        this.callback = callback;
    }

    @Override
    protected Observable<T> createObservable() {

        return createWork()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subclasses return only the work itself; createObservable adds the threading.
     */
    protected abstract Observable<T> createWork();
}
