/*
 * Issues a captcha only for a number that has no account yet. After the inherited username check,
 * it calls checkUserExistence, fails with FrameworkThrowable if the user exists, and otherwise
 * sends the captcha request built by CaptchaTask. An existing user posts UserFlag with true. Other
 * errors, including a rejected number, follow CaptchaTask's handling.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.response.CheckUserExistenceResponse;

import com.dorlarel.application.framework.d.FrameworkThrowable;
import com.dorlarel.application.framework.state.UserState;

import okhttp3.ResponseBody;
import rx.Observable;

public class UserExistenceCaptchaTask extends CaptchaTask {

    public UserExistenceCaptchaTask(String countryCode, String mobileNumber, int displayId) {
        super(countryCode, mobileNumber, displayId);
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<ResponseBody> source() {
        return validateUsername(username)
                .flatMap(ignored -> checkExistence(ignored))
                .flatMap((CheckUserExistenceResponse smsResp) -> checkResult(smsResp));
    }

    private Observable<ResponseBody> checkResult(CheckUserExistenceResponse smsResp) {
        // An existing user is turned into an error so that onError, not onNext, reports it; a
        // missing user goes on to issueCaptcha.
        if (smsResp.exist) {
            return Observable.error(new FrameworkThrowable());
        } else {
            return account().issueCaptcha(captchaRequest);
        }
    }

    private Observable<CheckUserExistenceResponse> checkExistence(Object ignored) {
        return account().checkUserExistence(this.username);
    }

    @Override
    public void onNext(ResponseBody response) {
        super.onNext(response);
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof FrameworkThrowable) {
            eventBus().post(new UserState.UserFlag(getDisplayId(), true));
        } else {
            super.onError(throwable);
        }
    }
}
