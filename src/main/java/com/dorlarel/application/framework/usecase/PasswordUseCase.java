/*
 * Validates a password string off the main thread and reports the outcome through the callback: a
 * valid password calls the callback's onStart, and an invalid one calls its onComplete. The
 * UseCase lifecycle hooks are overridden empty, so the callback hears only about the result. A
 * null password is rejected at construction with NullPointerException, and errors are dropped.
 */
package com.dorlarel.application.framework.usecase;

import com.dorlarel.application.framework.util.InputValidator;
import com.dorlarel.application.framework.util.Preconditions;

import rx.Observable;
import rx.Subscriber;

public class PasswordUseCase extends CallbackUseCase<Boolean, PasswordUseCase.PasswordCallback> {

    public interface PasswordCallback extends CallbackUseCase.Callback {
        void onStart();
        void onComplete();
    }

    private final String password;

    public PasswordUseCase(String password, PasswordCallback callback) {
        super(callback);

        this.password = Preconditions.checkNotNull(password, "password cannot be null");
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
        return createPasswordCheck(password);
    }

    @Override
    public void onSuccess(Boolean success) {
        // Example: "" fails the check, false arrives, and the callback's onComplete runs.
        if (success) {
            this.getCallback().onStart();
        } else { // onNext(false) mean not error, just incorrect password
            this.getCallback().onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    private Observable<Boolean> createPasswordCheck(final String password) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> observer) {

                // Any nonzero result from validatePassword counts as invalid. Invalid input emits
                // false without onCompleted, so the stream stays open; valid input emits true and
                // then completes.
                if (password == null || password.isEmpty() || InputValidator.validatePassword(password) != 0) {
                    observer.onNext(false);
                } else {
                    observer.onNext(true);
                    observer.onCompleted();
                }
            }
        });
    }
}
