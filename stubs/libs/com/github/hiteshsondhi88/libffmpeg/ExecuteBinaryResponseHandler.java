/*
 * Stand-in for FFmpeg-Android-Java (com.writingminds:FFmpegAndroid), whose served AAR carries
 * Android ffmpeg binaries and a native helper that can't run here. An FFmpegExecuteResponseHandler
 * that does nothing, to override in part.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler implements FFmpegExecuteResponseHandler {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFailure(String message) {
    }
}
