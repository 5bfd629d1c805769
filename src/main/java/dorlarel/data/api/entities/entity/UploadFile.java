package dorlarel.data.api.entities.entity;

import java.io.Serializable;

/**
 * A file to be uploaded, with its local path, upload key and upload token.
 */

public class UploadFile implements Serializable {

    public String id;
    public String path;
    public String key;
    public String uploadToken;

    /**
     * Parameter order (id, key, uploadToken, path) differs from field order; callers must match
     * it. All four are stored unchecked.
     */
    public static UploadFile create(
            final String id,
            final String key,
            final String uploadToken,
            final String path
    ) {

        final UploadFile result = new UploadFile();
        result.id = id;
        result.key = key;
        result.uploadToken = uploadToken;
        result.path = path;

        return result;
    }

}
