/*
 * Reply of AccountService.checkUserExistence; exist stays false when the JSON lacks it.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;

public class CheckUserExistenceResponse extends YujianResponse {
    public boolean exist;
}
