/*
 * Checks whether an image for a URL can be obtained through Glide, doing the blocking work on a
 * background thread and reporting a yes/no result on the Android main thread. loadImage builds a
 * download-only request with a custom string loader, wraps its blocking get() in an RxJava
 * Observable, and turns any error into false. The returned Subscription lets the caller
 * unsubscribe, so the callback is not delivered after, say, a screen has gone away.
 */
package com.dorlarel.application.presentation.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageLoader {
    /**
     * Receives true only when a file of at least one byte was obtained; an empty result and every
     * thrown exception both arrive as false.
     */
    public interface LoadCallback {
        void onResult(boolean success);
    }

    public static Subscription loadImage(Context context, final String url, final LoadCallback callback) {
        // downloadOnly asks for the raw file rather than a decoded bitmap, sized 500 by 500, and
        // returns a FutureTarget whose get() blocks until the file is ready or the load fails.
        final FutureTarget<File> request = Glide.with(context)
                .using(createStringLoader())
                .load(url).downloadOnly(500, 500);

        return Observable
                .create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        try {
                            // Blocks the calling thread, which is why the Observable is subscribed
                            // on the io scheduler instead of the main thread.
                            File result = request.get();
                            // A null file or a zero-length file counts as failure; for example a
                            // 0-byte file gives false and a 1-byte file gives true.
                            boolean success = result != null && result.length() >= 1;
                            subscriber.onNext(success);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Routing the exception to onError lets the subscriber below turn it
                            // into callback.onResult(false) instead of an unhandled error.
                            subscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    // Nothing happens on completion, because the result has already reached the
                    // callback through onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(false);
                    }

                    @Override
                    public void onNext(Boolean b) {
                        callback.onResult(b);
                    }
                });
    }

    // Its fetcher always fails, so a download can only succeed from the cache.
    private static StreamModelLoader<String> createStringLoader() {
        return new StreamModelLoader<String>() {
            @Override
            public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
                return new DataFetcher<InputStream>() {
                    @Override
                    public void cleanup() {
                        // do nothing
                    }

                    @Override
                    public String getId() {
                        return model;
                    }

                    @Override
                    public InputStream loadData(Priority priority) throws IOException {
                        return openStream(priority);
                    }

                    private InputStream openStream(Priority priority) throws IOException {
                        throw new IOException();
                    }

                    @Override
                    public void cancel() {
                        // do nothing
                    }
                };
            }
        };
    }
}
