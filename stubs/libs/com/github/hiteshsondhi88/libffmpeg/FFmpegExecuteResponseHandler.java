/*
 * Stand-in for FFmpeg-Android-Java (com.writingminds:FFmpegAndroid), whose served AAR carries
 * Android ffmpeg binaries and a native helper that can't run here. Callbacks of FFmpeg.execute.
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler {

    void onStart();

    void onFinish();

    /**
     * The command exited with 0; message is its whole output.
     */
    void onSuccess(String message);

    /**
     * One line of the command's output.
     */
    void onProgress(String message);

    /**
     * The command failed; message is its whole output.
     */
    void onFailure(String message);
}
