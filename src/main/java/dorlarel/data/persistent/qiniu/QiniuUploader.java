package dorlarel.data.persistent.qiniu;

import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.entities.entity.UploadFile;

import rx.Observable;

public interface QiniuUploader {
    /**
     * Emits progress records during the upload, then a final record carrying the hash.
     */
    Observable<FileUploadStateRecorder> upload(UploadFile uploadFile);
}
