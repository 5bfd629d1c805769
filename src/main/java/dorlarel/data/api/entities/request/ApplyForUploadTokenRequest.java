/*
 * Request fields for an upload token, filled in by create; Gson writes each public field as a JSON
 * key of the same name.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class ApplyForUploadTokenRequest extends YujianRequest {
    public String recommendationId;
    public String sectionId;
    public String partOfSection;

    /**
     * Copies the three arguments as given into a new instance; nulls stay null.
     */
    public static ApplyForUploadTokenRequest create(String recommendationId, String sectionId, String partOfSection) {
        ApplyForUploadTokenRequest r = new ApplyForUploadTokenRequest();
        r.recommendationId = recommendationId;
        r.sectionId = sectionId;
        r.partOfSection = partOfSection;
        return r;
    }
}
