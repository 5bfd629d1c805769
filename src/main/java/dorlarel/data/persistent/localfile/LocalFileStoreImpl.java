package dorlarel.data.persistent.localfile;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

import dorlarel.data.persistent.util.BitmapFileSaver;

import rx.Observable;
import rx.Subscriber;

public class LocalFileStoreImpl implements LocalFileStore {

    private final Context context;
    public LocalFileStoreImpl(Context context){
        this.context = context;
    }

    @Override
    public Observable<String> saveBitmap(final Bitmap bitmap) {
        // Each subscription writes the bitmap again.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Runs on the subscribing thread; an IOException goes to onError and no path
                    // is emitted.
                    String path = BitmapFileSaver.save(context, bitmap);
                    subscriber.onNext(path);
                    subscriber.onCompleted();
                }catch (IOException e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
