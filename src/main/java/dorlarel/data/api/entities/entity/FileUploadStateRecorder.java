/*
 * Records upload progress for one file, identified by fileKey and fileHash. It implements
 * Serializable directly rather than YujianEntity.
 */
package dorlarel.data.api.entities.entity;

import java.io.Serializable;

public class FileUploadStateRecorder implements Serializable {

    public String fileKey;
    public String fileHash;
    public double progressPercent;

    /**
     * Copies the three arguments as given; progressPercent is not range-checked, so any double,
     * negative values and NaN included, is stored.
     */
    public static FileUploadStateRecorder create(
            final String fileKey,
            final String fileHash,
            final double progressPercent
    ) {

        final FileUploadStateRecorder result = new FileUploadStateRecorder();
        result.fileKey = fileKey;
        result.fileHash = fileHash;
        result.progressPercent = progressPercent;

        return result;
    }

}
