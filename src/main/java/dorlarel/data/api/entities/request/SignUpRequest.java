/*
 * Body of AccountService.signUp: the same device and user fields as a login plus a captcha code.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.entities.entity.UserAccountEntity;

public class SignUpRequest extends YujianRequest {
    public DeviceEntity device;
    public UserAccountEntity user;
    public String captchaCode;
}
