package dorlarel.data.dataorg.doInterface;

import b.ad;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.request.CaptchaRequest;
import dorlarel.data.api.entities.request.LoginRequest;
import dorlarel.data.api.entities.request.LogoutRequest;
import dorlarel.data.api.entities.request.ResetPasswordRequest;
import dorlarel.data.api.entities.request.SignUpRequest;
import dorlarel.data.api.entities.request.SpitSlotRequest;
import dorlarel.data.api.entities.response.AccessTokenResponse;
import dorlarel.data.api.entities.response.CheckUserExistenceResponse;

import rx.b_2;

/**
 * Covers account calls and token persistence. Every method returns a b_2, not a plain value.
 */
public interface AccountDo {

    b_2<AccessTokenEntity> getToken();

    /**
     * This pairs with getToken: it takes the entity to store and yields an AccessTokenEntity back.
     */
    b_2<AccessTokenEntity> recordToken(AccessTokenEntity accessTokenEntity);

    b_2<ad> logout(LogoutRequest logoutRequest);

    b_2<AccessTokenResponse> login(LoginRequest loginRequest);

    b_2<AccessTokenResponse> signUp(SignUpRequest signUpRequest);

    /**
     * This takes a raw user name rather than a request object, unlike the other account calls.
     */
    b_2<CheckUserExistenceResponse> checkUserExistence(String userName);

    b_2<ad> issueCaptcha(CaptchaRequest captchaRequest);

    b_2<ad> resetPassword(ResetPasswordRequest resetPasswordRequest);

    /**
     * The captcha start time is a boxed Long, so null can be passed to
     * recordLastGetCaptchaStartTime.
     */
    b_2<Long> getLastGetCaptchaStartTime();

    b_2<Long> recordLastGetCaptchaStartTime(Long lastGetCaptchaStartTime);

    b_2<ad> userSpitslot(SpitSlotRequest spitSlotRequest);

}
