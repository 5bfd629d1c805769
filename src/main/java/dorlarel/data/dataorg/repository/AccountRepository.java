/*
 * Implements AccountDo by passing server calls to AccountService and local values to AccountStore.
 * Each method returns the delegate's Observable unchanged, with no scheduling, mapping or error
 * handling added, so failures reach the subscriber as they are.
 */
package dorlarel.data.dataorg.repository;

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
import dorlarel.data.api.service.AccountService;
import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.persistent.account.AccountStore;
import rx.Observable;

public class AccountRepository implements AccountDo {
    private final AccountService api;
    /**
     * Local store holding the captcha start time and the access token, kept apart from the network
     * service.
     */
    private final AccountStore cache;

    public AccountRepository(AccountService api, AccountStore cache) {
        this.api = api;
        this.cache = cache;
    }

    @Override
    public Observable<CheckUserExistenceResponse> checkUserExistence(String username) {
        return api.checkUserExistence(username);
    }

    @Override
    public Observable<ResponseBody> issueCaptcha(CaptchaRequest req) {
        return api.issueCaptcha(req);
    }

    /**
     * The captcha start time is only written to the local store; the server is not told.
     */
    @Override
    public Observable<Long> recordLastGetCaptchaStartTime(Long startTime) {
        return cache.setLastCaptchaTime(startTime);
    }

    @Override
    public Observable<Long> getLastGetCaptchaStartTime() {
        return cache.getLastCaptchaTime();
    }

    @Override
    public Observable<AccessTokenResponse> signUp(SignUpRequest req) {
        return api.signUp(req);
    }

    @Override
    public Observable<AccessTokenResponse> login(LoginRequest req) {
        // Login and signUp return the token response without storing it; a caller must pass the
        // token to recordToken to persist it.
        return api.login(req);
    }

    @Override
    public Observable<AccessTokenEntity> recordToken(AccessTokenEntity token) {
        return cache.saveAccessToken(token);
    }

    /**
     * Reads the token back from the local store, not from the server.
     */
    @Override
    public Observable<AccessTokenEntity> getToken() {
        return cache.getAccessToken();
    }

    @Override
    public Observable<ResponseBody> resetPassword(ResetPasswordRequest req) {
        return api.resetPassword(req);
    }

    @Override
    public Observable<ResponseBody> logout(LogoutRequest req) {
        return api.logout(req);
    }

    /**
     * userSpitslot maps to the service's spitSlot call.
     */
    @Override
    public Observable<ResponseBody> userSpitslot(SpitSlotRequest req) {
        return api.spitSlot(req);
    }
}
