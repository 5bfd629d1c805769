package dorlarel.data.persistent.localfile;

import android.graphics.Bitmap;

import rx.Observable;

public interface LocalFileStore {

    /**
     * Emits the saved file's path; the save happens only on subscription.
     */
    Observable<String> saveBitmap(Bitmap bitmap);
}
