/*
 * Validates a captcha string off the main thread and reports the outcome through the callback: a
 * valid captcha calls the callback's onStart, and an invalid one calls its onComplete. The UseCase
 * lifecycle hooks are overridden empty, so the callback hears only about the result. A null
 * captcha is rejected at construction with NullPointerException, and errors are dropped.
 */
package com.dorlarel.application.framework.usecase;

import com.dorlarel.application.framework.util.InputValidator;
import com.dorlarel.application.framework.util.Preconditions;

import rx.Observable;
import rx.Subscriber;

public class CaptchaUseCase extends CallbackUseCase<Boolean, CaptchaUseCase.CaptchaCallback> {

    public interface CaptchaCallback extends CallbackUseCase.Callback {
        void onStart();
        void onComplete();
    }

    private final String captcha;

    public CaptchaUseCase(String captcha, CaptchaCallback callback) {
        super(callback);

        this.captcha = Preconditions.checkNotNull(captcha, "captcha cannot be null");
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
        return createCaptchaCheck(captcha);
    }

    @Override
    public void onSuccess(Boolean success) {
        // Example: "" fails the check, false arrives, and the callback's onComplete runs.
        if (success) {
            this.getCallback().onStart();
        } else { // onNext(false) mean not error, just incorrect captcha
            this.getCallback().onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    private Observable<Boolean> createCaptchaCheck(final String captcha) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> observer) {

                // An invalid captcha emits false without onCompleted, so the stream stays open and
                // UseCase.onComplete is not called; a valid one emits true and then completes. An
                // empty string counts as invalid.
                if (captcha == null || captcha.isEmpty() || !InputValidator.isValidCaptcha(captcha)) {
                    observer.onNext(false);
                } else {
                    observer.onNext(true);
                    observer.onCompleted();
                }
            }
        });
    }
}
