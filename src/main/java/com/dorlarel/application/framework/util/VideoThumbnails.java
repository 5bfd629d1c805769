package com.dorlarel.application.framework.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoThumbnails {

    public static Bitmap getVideoFrame(String sourceVideo) {

        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(sourceVideo);
            // getFrameAtTime takes microseconds, so this asks for a frame at the very start of the
            // video.
            bitmap = retriever.getFrameAtTime(1);

        } catch (IllegalArgumentException ex) {
            // no frame could be read, null is returned
        } catch (RuntimeException ex) {
            // no frame could be read, null is returned
        } finally {
            // Release runs on every path, and its own failures are ignored so the method returns
            // the bitmap or null instead of throwing.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // ignored
            }
        }

        return bitmap;
    }
}
