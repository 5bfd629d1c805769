/*
 * Retrofit description of the account endpoints. Each method returns an RxJava 1 Observable that
 * sends its request when subscribed, and calls whose reply is not parsed return the raw
 * ResponseBody. Paths are relative to the versioned base url built by Yujian.
 */
package dorlarel.data.api.service;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.CaptchaRequest;
import dorlarel.data.api.entities.request.LoginRequest;
import dorlarel.data.api.entities.request.LogoutRequest;
import dorlarel.data.api.entities.request.ResetPasswordRequest;
import dorlarel.data.api.entities.request.SignUpRequest;
import dorlarel.data.api.entities.request.SpitSlotRequest;
import dorlarel.data.api.entities.response.AccessTokenResponse;
import dorlarel.data.api.entities.response.CheckUserExistenceResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AccountService {
    @PUT("users/actions/login")
    rx.Observable<AccessTokenResponse> login(@Body LoginRequest request);

    @PUT("users/actions/logout")
    rx.Observable<ResponseBody> logout(@Body LogoutRequest request);

    /**
     * The number goes into the path segment, URL-encoded by Retrofit: 12345 gives
     * users/12345/actions/exist.
     */
    @GET("users/{mobile}/actions/exist")
    rx.Observable<CheckUserExistenceResponse> checkUserExistence(@Path("mobile") String mobileNumber);

    @POST("users/actions/issue_captcha")
    rx.Observable<ResponseBody> issueCaptcha(@Body CaptchaRequest request);

    /**
     * Creating an account returns the same token reply as login.
     */
    @POST("users")
    rx.Observable<AccessTokenResponse> signUp(@Body SignUpRequest request);

    @PUT("users/actions/reset_pwd")
    rx.Observable<ResponseBody> resetPassword(@Body ResetPasswordRequest request);

    @POST("users/spitslot")
    rx.Observable<ResponseBody> spitSlot(@Body SpitSlotRequest request);
}
