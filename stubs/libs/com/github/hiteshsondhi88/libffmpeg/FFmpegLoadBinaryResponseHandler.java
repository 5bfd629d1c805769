/*
 * Stand-in for FFmpeg-Android-Java (com.writingminds:FFmpegAndroid), whose served AAR carries
 * Android ffmpeg binaries and a native helper that can't run here. Callbacks of FFmpeg.loadBinary.
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onFinish();

    void onFailure();

    void onSuccess();
}
