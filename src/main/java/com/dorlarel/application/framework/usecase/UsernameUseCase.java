/*
 * Validates a username string off the main thread and reports the outcome through the callback: a
 * valid username calls the callback's onStart, and an invalid one calls its onComplete. The
 * UseCase lifecycle hooks are overridden empty, so the callback hears only about the result. A
 * null username is rejected at construction with NullPointerException, and errors are dropped.
 */
package com.dorlarel.application.framework.usecase;

import com.dorlarel.application.framework.util.InputValidator;
import com.dorlarel.application.framework.util.Preconditions;

import rx.Observable;
import rx.Subscriber;

public class UsernameUseCase extends CallbackUseCase<Boolean, UsernameUseCase.UsernameCallback> {

    public interface UsernameCallback extends CallbackUseCase.Callback {
        void onStart();
        void onComplete();
    }

    private final String username;

    public UsernameUseCase(String username, UsernameCallback callback) {
        super(callback);

        this.username = Preconditions.checkNotNull(username, "username cannot be null");
    }

    /**
     * Left empty so that subscription start does not reach the callback; the callback's onStart is
     * driven only by a true result.
     */
    @Override
    public void onStart() {}

    /**
     * Left empty so that stream completion after a valid check does not also call the callback's
     * onComplete.
     */
    @Override
    public void onComplete() {}

    @Override
    protected Observable<Boolean> createWork() {
        return createUsernameCheck(username);
    }

    @Override
    public void onSuccess(Boolean success) {
        // Example: "" fails the check, false arrives, and the callback's onComplete runs.
        if (success) {
            this.getCallback().onStart();
        } else { // onNext(false) mean not error, just incorrect username
            this.getCallback().onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    private Observable<Boolean> createUsernameCheck(final String username) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> observer) {

                // Invalid input emits false without onCompleted, so the stream stays open and
                // UseCase.onComplete is not called; valid input emits true and then completes. An
                // empty string counts as invalid.
                if (username == null || username.isEmpty() || !InputValidator.isValidUsername(username)) {
                    observer.onNext(false);
                } else {
                    observer.onNext(true);
                    observer.onCompleted();
                }
            }
        });
    }
}
