/*
 * Reply of PersonService.applyForUploadToken: an upload token, a file key and a file id.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;

public class UploadTokenResponse extends YujianResponse {
    public String uploadToken;
    public String fileKey;
    public String fileId;
}
