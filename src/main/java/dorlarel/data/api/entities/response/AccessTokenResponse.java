/*
 * Token pair and user id returned by login, signUp and the token refresh.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;

public class AccessTokenResponse extends YujianResponse {
    public String userId;
    public String accessToken;
    public String refreshToken;
}
