package dorlarel.data.persistent.qiniu;

import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.entities.entity.UploadFile;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class QiniuUploaderImpl implements QiniuUploader{


    @Override
    public Observable<FileUploadStateRecorder> upload(final UploadFile uploadFile) {
        return Observable.<FileUploadStateRecorder>create(new Observable.OnSubscribe<FileUploadStateRecorder>() {
            // A new UploadManager and options are built per subscription, so every subscribe
            // starts a separate upload.
            @Override
            public void call(final Subscriber<? super FileUploadStateRecorder> subscriber) {
                // upload configuration; the dorlarel.server setting also points uploads at its host
                String server = System.getProperty("dorlarel.server");
                Configuration config = new Configuration.Builder()
                        .chunkSize(256 * 1024).putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60)
                        .zone(server == null ? FixedZone.zone0 : new FixedZone(new String[]{URI.create(server).getAuthority()})).build();
                // Progress records carry a null hash; only the completion record has one, with
                // progress 1.0.
                UpProgressHandler progress = new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.v("qiniu_upload", "progress: "+key+": "+percent);
                        subscriber.onNext(FileUploadStateRecorder.create(key,null, percent));
                    }
                };
                // The SDK polls this during the upload; the answer is read from the subscriber on
                // every poll.
                UpCancellationSignal cancel = new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return subscriber.isUnsubscribed();
                    }
                };
                // Progress and cancellation go in the fourth and fifth slots; the other settings
                // stay null or false.
                UploadOptions options = new UploadOptions(null, null, false, progress, cancel);
                UploadManager manager = new UploadManager(config);
                manager.put(uploadFile.path, uploadFile.key,uploadFile.uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        String hash = null;
                        // On success a missing "hash" field still completes, with a null hash in
                        // the final record.
                        if (responseInfo.isOK()) {
                            try {
                                hash = response.getString("hash");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.v("qiniu_upload", "complete:  HASH:" + hash + " key:" + key);
                            subscriber.onNext(FileUploadStateRecorder.create(key,hash,1.0));
                            subscriber.onCompleted();

                        } else {
                            // The error has no message; the ResponseInfo details are not passed
                            // on.
                            subscriber.onError(new Exception());
                        }
                    }
                }, options);
            }
        }).onBackpressureBuffer().throttleLast(150, TimeUnit.MILLISECONDS).onBackpressureLatest().observeOn(Schedulers.io());
    }
}
