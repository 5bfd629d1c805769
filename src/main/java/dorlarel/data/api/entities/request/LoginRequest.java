/*
 * Body of AccountService.login, pairing a device entity with a user account entity; the reply is
 * an AccessTokenResponse.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.entities.entity.UserAccountEntity;

public class LoginRequest extends YujianRequest {
    public DeviceEntity device;
    public UserAccountEntity user;
}
