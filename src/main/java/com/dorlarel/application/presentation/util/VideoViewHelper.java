/*
 * Reads a String tag stored on an IjkVideoView to tell which source the view holds, and starts or
 * releases playback through wrappers that ignore a null view.
 */
package com.dorlarel.application.presentation.util;

import android.net.Uri;

import dorlarel.ijkvideoview.widget.IjkVideoView;

public class VideoViewHelper {
    /**
     * True only for a non-empty String tag; a missing tag, a non-String tag or "" all give false.
     */
    public static boolean hasVideoTag(IjkVideoView videoView) {
        Object tag = videoView.getTag();
        return (tag != null && tag instanceof String && !((String) tag).isEmpty());
    }

    public static String getVideoTag(IjkVideoView videoView) {
        Object tag = videoView.getTag();
        // Unlike hasVideoTag, an empty String tag is returned as it is rather than rejected.
        return (tag != null && tag instanceof String) ? (String) tag : null;
    }

    public static boolean matchesVideoTag(String src, IjkVideoView videoView) {
        Object tag = videoView.getTag();
        // src must not be null, since equals is called on it; a missing or non-String tag gives
        // false.
        return (tag != null && tag instanceof String && src.equals((String) tag));
    }

    public static void playMutedVideo(IjkVideoView videoView, Uri uri) {
        // A null view is skipped without error, and the same applies in the other playback
        // methods.
        if (videoView != null) {
            videoView.setVideoURI(uri);
            videoView.setLooping(true);
            // Setting both channels to 0 mutes playback; looping is enabled before start so the
            // clip restarts when it ends.
            videoView.setVolume(0f, 0f);
            videoView.start();
        }
    }

    /**
     * Same steps as playMutedVideo except that the volume is left as it is.
     */
    public static void playLoopingVideo(IjkVideoView videoView, Uri uri) {
        if (videoView != null) {
            videoView.setVideoURI(uri);
            videoView.setLooping(true);
            videoView.start();
        }
    }

    public static void releaseVideo(IjkVideoView videoView) {
        if (videoView != null) {
            videoView.releaseVideo();
        }
    }
}
