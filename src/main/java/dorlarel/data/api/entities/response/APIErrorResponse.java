/*
 * Error body of a 401, parsed by TokenAuthenticator, whose code picks its branch.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;

public class APIErrorResponse extends YujianResponse {
    public String id;
    public int code;
    public String message;
}
