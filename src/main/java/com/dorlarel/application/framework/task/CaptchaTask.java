/*
 * Requests an SMS captcha for a mobile number. source first checks the username, and calls
 * issueCaptcha only when that check passes, using a request built once in the constructor. Success
 * posts UserStart. A rejected number surfaces as InvalidArgumentException and posts UserLogout,
 * while any other error goes to the inherited handler. Subclasses reuse the protected fields and
 * validateUsername to chain their own steps.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.entity.MobileEntity;
import dorlarel.data.api.entities.request.CaptchaRequest;

import com.dorlarel.application.framework.d.InvalidArgumentException;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.framework.util.InputValidator;
import com.dorlarel.application.framework.util.Preconditions;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;

public class CaptchaTask extends StateJob<ResponseBody> {
    protected final String username;
    protected final String countryCode;
    protected final CaptchaRequest captchaRequest;

    public CaptchaTask(String countryCode, String username, int displayId) {
        super(displayId);
        this.username = Preconditions.checkNotNull(username, "username cannot be null");
        this.countryCode = Preconditions.checkNotNull(countryCode, "countryCode cannot be null");
        // Built after both null checks, so the request always holds a non-null number and country
        // code, and the same object is used whenever source runs.
        this.captchaRequest = buildCaptchaRequest(this.countryCode, this.username);
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<ResponseBody> source() {
        return validateUsername(username)
                .flatMap(ignored -> requestCaptcha(ignored));
    }

    /**
     * The value emitted by validateUsername is ignored; it only gates the network call.
     */
    private Observable<ResponseBody> requestCaptcha(Object ignored) {
        return account().issueCaptcha(captchaRequest);
    }

    @Override
    public void onNext(ResponseBody response) {
        eventBus().post(new UserState.UserStart(getDisplayId()));
    }

    @Override
    public void onError(Throwable throwable) {
        // validateUsername raises this type when the number is rejected, so that case posts
        // UserLogout instead of reaching the inherited handler.
        if (throwable instanceof InvalidArgumentException) {
            eventBus().post(new UserState.UserLogout(getDisplayId()));
        } else {
            super.onError(throwable);
        }
    }

    /**
     * Emits a single null and completes when the username is non-empty and InputValidator accepts
     * it as a mobile number, and fails with InvalidArgumentException otherwise. For example, an
     * empty string fails before InputValidator is called.
     */
    protected Observable<Object> validateUsername(String username) {
        return Observable.create((Subscriber<? super Object> root) -> {
            if (username != null && !username.isEmpty() && InputValidator.isMobileNumber(username)) {
                root.onNext(null);
                root.onCompleted();
            } else {
                root.onError(new InvalidArgumentException());
            }
        });
    }

    private CaptchaRequest buildCaptchaRequest(String countryCode, String username) {

        CaptchaRequest apiReq = new CaptchaRequest();
        apiReq.mobile = new MobileEntity();
        apiReq.mobile.mobileNumber = username;
        apiReq.mobile.countryCode = countryCode;
        return apiReq;
    }
}
