/*
 * Names an uploaded file and its hash together with the recommendation and section it belongs to;
 * Gson keys match the field names.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class NotifyMaterialFileUploadedRequest extends YujianRequest {
    public String recommendationId;
    public String sectionId;
    public String fileId;
    public String fileHash;

    /**
     * Copies the four arguments in order into a new instance, unchecked.
     */
    public static NotifyMaterialFileUploadedRequest create(String recommendationId, String sectionId, String fileId, String fileHash) {
        NotifyMaterialFileUploadedRequest r = new NotifyMaterialFileUploadedRequest();
        r.recommendationId = recommendationId;
        r.sectionId = sectionId;
        r.fileId = fileId;
        r.fileHash = fileHash;
        return r;
    }
}
