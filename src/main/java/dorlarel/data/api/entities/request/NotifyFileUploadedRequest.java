/*
 * Body of updateAvatar and updateCoverPhoto in PersonService, naming an uploaded file and its
 * hash.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class NotifyFileUploadedRequest extends YujianRequest {
    public String fileId;
    public String fileHash;

    /**
     * Copies both arguments into a new instance.
     */
    public static NotifyFileUploadedRequest create(String fileId, String fileHash) {
        NotifyFileUploadedRequest r = new NotifyFileUploadedRequest();
        r.fileId = fileId;
        r.fileHash = fileHash;
        return r;
    }
}
