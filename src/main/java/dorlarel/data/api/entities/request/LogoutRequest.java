/*
 * Body of AccountService.logout, naming the device by its deviceImei field.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class LogoutRequest extends YujianRequest {
    public String deviceImei;
}
