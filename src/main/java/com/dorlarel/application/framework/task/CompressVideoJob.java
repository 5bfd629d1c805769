/*
 * Compresses a picked media file with FFmpeg into a sibling file and reports progress as percent
 * strings. source() reads size and duration from a Video, builds the FFmpeg arguments and wraps
 * runFfmpeg, whose Observable loads the FFmpeg binary, runs the command and turns each progress
 * line into a percent of videoDuration. Progress is posted as AppState.IdEvent, loading state as
 * DualFlagEvent, and onFinish posts the output path as a TextEvent. Unsubscribing, which a
 * cancelled job triggers from onProgress, kills the running FFmpeg process.
 */
package com.dorlarel.application.framework.task;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.util.Preconditions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import dorlarel.mediapicker.bean.Media;
import dorlarel.mediapicker.bean.Video;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class CompressVideoJob extends StateJob<String> {
    static final String TAG = CompressVideoJob.class.getSimpleName();

    String[] ffmpegCommand;
    int videoWidth;
    int videoHeight;
    /**
     * Set in source() from the Video and used as the divisor of the progress percent in
     * onProgress; for media that is not a Video it keeps its field default of 0.
     */
    long videoDuration;
    /**
     * Set in source() by buildOutputPath; onFinish posts whatever value it holds at that point.
     */
    String outputPath;

    Media media;

    public CompressVideoJob(Media media, int displayId) {
        // Priority 1 and a network requirement; the "compress_video" group makes the job queue run
        // these compress jobs one at a time.
        super(displayId, new Params(1).requireNetwork().groupBy("compress_video"));
        // source() reads media.path, so a null media is rejected here at construction rather than
        // later in the job.
        this.media = Preconditions.checkNotNull(media, "media cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<String> source() {
        String source = media.path;
        // Only a Video supplies width, height and duration; for any other media these fields stay
        // at their defaults.
        if (media instanceof Video) {
            final Video video = (Video) media;
            videoDuration = video.duration;
            videoHeight = video.height;
            videoWidth = video.width;
        }
        // Scales the width to 480 and the height by the same rate, e.g. 1920x1080 gives rate 0.25
        // and height 270.
        float rate = 480.0f / videoWidth;
        int height = (int) (videoHeight * rate);
        outputPath = buildOutputPath(source);
        // -y lets FFmpeg overwrite an earlier compressed file at the same path. Each path is one
        // argument, spaces included.
        ffmpegCommand = new String[]{"-y", "-i", source,
                "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast",
                "-b:v", "3920k", "-acodec", "aac", "-ar", "44100", "-ac", "2", "-b:a", "96k",
                outputPath};

        // throttleLast emits only the latest progress value in each 150 ms window; the buffer
        // before it absorbs bursts from the FFmpeg callbacks, and onBackpressureLatest keeps only
        // the newest value when downstream is slower.
        return runFfmpeg(ffmpegCommand)
                .onBackpressureBuffer()
                .throttleLast(150, TimeUnit.MILLISECONDS)
                .onBackpressureLatest();
    }

    // Places the output next to the source file as "<name>_yjcompressed<extension>".
    String buildOutputPath(String originalPath) {
        // Example: "/sdcard/a/clip.mp4" has slash 9 and dot 14, so tmpName is "/clip" with its
        // leading slash and the result is "/sdcard/a/clip_yjcompressed.mp4". A path with no slash,
        // or no dot after the last slash, makes substring throw.
        int dotPos = originalPath.lastIndexOf(".");
        int slash = originalPath.lastIndexOf("/");
        String tmpName = originalPath.substring(slash, dotPos);
        return originalPath.substring(0, slash) + tmpName + "_yjcompressed" + originalPath.substring(dotPos, originalPath.length());
    }

    @Override
    public void onNext(String path) {
        postResult(path);
    }

    public void postResult(String path) {
        // Values emitted by runFfmpeg are percent strings such as "25"; the argument is posted
        // unchanged with the display id.
        eventBus().post(new AppState.IdEvent(getDisplayId(), path));
    }

    @Override
    protected Object loadingState(boolean b) {
        return new AppState.DualFlagEvent(getDisplayId(), b);
    }

    @Override
    public void onFinish() {
        // super.onFinish() runs first, then the output path follows as a TextEvent, so it is the
        // last event this method posts.
        super.onFinish();
        eventBus().post(new AppState.TextEvent(getDisplayId(), outputPath));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }

    Observable<String> runFfmpeg(final String[] cmd) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The same instance is captured by the Subscription below, so unsubscribing kills
                // the processes of this FFmpeg object.
                final FFmpeg ffmpeg = ffmpeg();
                // Unsubscribing calls ffmpeg.killRunningProcesses(); isUnsubscribed always reports
                // false.
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        ffmpeg.killRunningProcesses();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });
                try {
                    // A load failure arrives either through onFailure or as a thrown
                    // FFmpegNotSupportedException; both paths end the stream with onError.
                    ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure() {
                            subscriber.onError(new FFmpegNotSupportedException("FFmpegNotSupportedException"));
                        }
                    });
                } catch (FFmpegNotSupportedException notSupported) {
                    subscriber.onError(notSupported);
                }
                // Maps the FFmpeg callbacks onto the subscriber: onStart and lines without a time
                // field emit "0", other progress lines emit a percent, success and finish
                // complete, and failure errors with the FFmpeg output in the message.
                ExecuteBinaryResponseHandler handler = new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String message) {
                        subscriber.onError(new FFmpegNotSupportedException("FAILED with output : " + message));
                        Log.v(TAG, message);
                    }

                    @Override
                    public void onSuccess(String s) {
                        subscriber.onCompleted();
                        Log.v(TAG, s);
                    }

                    @Override
                    public void onProgress(String message) {
                        // Unsubscribing runs the Subscription added above, which calls
                        // killRunningProcesses; the current line is still parsed afterwards.
                        if (isCancelled()) {
                            subscriber.unsubscribe();
                        }
                        // Progress lines hold space-separated fields; the first token containing
                        // "time=" is kept without that prefix, e.g. "time=00:00:05.00" gives
                        // "00:00:05.00".
                        String[] parts = message.split(" ");
                        String timeLine = null;
                        for (String part : parts) {
                            if (part.contains("time=")) {
                                timeLine = part.replace("time=", "");
                                break;
                            }
                        }

                        // progress in percent of the video duration, from the "time=" field
                        if (timeLine != null) {
                            // Parsing the zero time with the same format and subtracting it
                            // cancels the local time-zone offset that SimpleDateFormat applies,
                            // leaving the elapsed milliseconds.
                            DateFormat df = new SimpleDateFormat("HH:mm:ss.SSS");
                            try {
                                Date now = df.parse(timeLine);
                                Date start = df.parse("00:00:00.00");
                                // Example: time 00:00:05.000 is 5000 ms, and with videoDuration
                                // 20000 this gives 5000 / 20000 * 100 = 25, emitted as "25". With
                                // videoDuration 0 the double division yields Infinity, so the cast
                                // gives Integer.MAX_VALUE.
                                int percent = (int) (((double) (now.getTime() - start.getTime())) / videoDuration * 100);
                                subscriber.onNext(String.valueOf(percent));
                            } catch (ParseException e) {
                                // An unparsable time token emits nothing for this line; the stream
                                // continues.
                                e.printStackTrace();
                            }
                        } else {
                            subscriber.onNext("0");
                        }
                        Log.v(TAG, message);
                        Log.v(TAG, "isCancelled: "+isCancelled());
                        Log.v(TAG, "tags: "+ getTags());
                    }

                    @Override
                    public void onStart() {
                        // Emits "0" so subscribers get a first value before any progress line has
                        // been parsed.
                        subscriber.onNext("0");
                    }

                    @Override
                    public void onFinish() {
                        subscriber.onCompleted();
                    }
                };
                try {
                    // execute throws FFmpegCommandAlreadyRunningException while this FFmpeg object
                    // is already running a command; the exception is passed to onError.
                    ffmpeg.execute(cmd, handler);
                } catch (FFmpegCommandAlreadyRunningException alreadyRunning) {
                    subscriber.onError(alreadyRunning);
                }
            }
        });
    }
}
