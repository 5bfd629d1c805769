/*
 * Stand-in for FFmpeg-Android-Java (com.github.hiteshsondhi88.libffmpeg:FFmpegAndroid), whose
 * served jar carries an Android ffmpeg binary that can't run here. Callbacks of FFmpeg.loadBinary.
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onFinish();

    void onFailure();

    void onSuccess();
}
