/*
 * Body of AuthService.refreshToken; TokenAuthenticator fills its inherited token fields with the
 * current pair.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.entity.AccessTokenEntity;

public class RefreshTokenRequest extends AccessTokenEntity {
}
