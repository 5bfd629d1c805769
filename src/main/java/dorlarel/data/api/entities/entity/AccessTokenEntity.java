/*
 * Holds an access token, a refresh token and a user id. They are built either by copying the
 * same-named fields of an AccessTokenResponse or from three separate strings, through two
 * independent static factories.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;
import dorlarel.data.api.entities.response.AccessTokenResponse;

public class AccessTokenEntity implements YujianEntity {

    public String accessToken;
    public String refreshToken;
    public String userId;

    public static AccessTokenEntity convertAccessTokenResponse(AccessTokenResponse response) {

        final AccessTokenEntity entity = new AccessTokenEntity();

        // A null response throws IllegalArgumentException with no message, and the entity created
        // just above is then dropped.
        if (response == null)
            throw new IllegalArgumentException();

        entity.accessToken = response.accessToken;
        entity.refreshToken = response.refreshToken;
        entity.userId = response.userId;

        return entity;
    }

    public static AccessTokenEntity assemble(
            final String accessToken,
            final String refreshToken,
            final String userId) {

        final AccessTokenEntity entity = new AccessTokenEntity();

        // No argument is checked, so null strings are stored exactly as passed.
        entity.accessToken = accessToken;
        entity.refreshToken = refreshToken;
        entity.userId = userId;

        return entity;
    }

}
