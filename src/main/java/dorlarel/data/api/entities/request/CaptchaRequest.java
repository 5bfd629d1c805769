/*
 * Body of AccountService.issueCaptcha, carrying the target mobile entity.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;
import dorlarel.data.api.entities.entity.MobileEntity;

public class CaptchaRequest extends YujianRequest {
    public MobileEntity mobile;
}
