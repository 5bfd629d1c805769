/*
 * Declares account operations as Observables. It pairs get and record methods for the access token
 * and for the last captcha start time, plus request-based server calls for login, sign-up, logout,
 * captcha, password reset and userSpitslot.
 */
package dorlarel.data.dataorg.doInterface;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.request.CaptchaRequest;
import dorlarel.data.api.entities.request.LoginRequest;
import dorlarel.data.api.entities.request.LogoutRequest;
import dorlarel.data.api.entities.request.ResetPasswordRequest;
import dorlarel.data.api.entities.request.SignUpRequest;
import dorlarel.data.api.entities.request.SpitSlotRequest;
import dorlarel.data.api.entities.response.AccessTokenResponse;
import dorlarel.data.api.entities.response.CheckUserExistenceResponse;

import rx.Observable;

/**
 * Covers account calls and token persistence. Every method returns an Observable, not a plain value.
 */
public interface AccountDo {

    Observable<AccessTokenEntity> getToken();

    /**
     * Returns the same entity type it is given, so callers can keep chaining on the recorded
     * token.
     */
    Observable<AccessTokenEntity> recordToken(AccessTokenEntity accessTokenEntity);

    Observable<ResponseBody> logout(LogoutRequest logoutRequest);

    Observable<AccessTokenResponse> login(LoginRequest loginRequest);

    Observable<AccessTokenResponse> signUp(SignUpRequest signUpRequest);

    /**
     * Takes only the user name, not a request object like the other server calls.
     */
    Observable<CheckUserExistenceResponse> checkUserExistence(String userName);

    Observable<ResponseBody> issueCaptcha(CaptchaRequest captchaRequest);

    Observable<ResponseBody> resetPassword(ResetPasswordRequest resetPasswordRequest);

    Observable<Long> getLastGetCaptchaStartTime();

    /**
     * Uses a boxed Long, so a null value can be passed.
     */
    Observable<Long> recordLastGetCaptchaStartTime(Long lastGetCaptchaStartTime);

    Observable<ResponseBody> userSpitslot(SpitSlotRequest spitSlotRequest);

}
