/*
 * Body of AccountService.resetPassword: the mobile, a captcha code and the new password.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;
import dorlarel.data.api.entities.entity.MobileEntity;

public class ResetPasswordRequest extends YujianRequest {
    public MobileEntity mobile;
    public String captchaCode;
    public String password;
}
