/*
 * Token refresh endpoint; it returns a Call rather than an Observable, since TokenAuthenticator
 * runs it synchronously with execute().
 */
package dorlarel.data.api.service;

import dorlarel.data.api.entities.request.RefreshTokenRequest;
import dorlarel.data.api.entities.response.AccessTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface AuthService {
    @PUT("auth/access_tokens/actions/refresh")
    Call<AccessTokenResponse> refreshToken(@Body RefreshTokenRequest request);
}
