package dorlarel.data.persistent.glidecache;

import android.content.Context;

import com.bumptech.glide.Glide;

import rx.Observable;
import rx.Subscriber;

public class GlideCacheImpl implements GlideCache {


  private final Context context;

  public GlideCacheImpl(Context context) {
    this.context = context;
  }

  @Override
  public Observable<Object> clearCache() {
    return Observable.create(new Observable.OnSubscribe<Object>() {
      @Override
      public void call(final Subscriber<? super Object> subscriber) {
        try {
          // Blocks the subscribing thread for one second first, so subscribe off the main thread.
          Thread.sleep(1000);
          // clear Glide's cache
          Glide.get(context).clearDiskCache();
        } catch (Exception e) {
          e.printStackTrace();
          subscriber.onError(e);
          return;
        }
        // The single item is null, so consumers must not dereference it.
        subscriber.onNext(null);
        subscriber.onCompleted();
      }
    });
  }
}
