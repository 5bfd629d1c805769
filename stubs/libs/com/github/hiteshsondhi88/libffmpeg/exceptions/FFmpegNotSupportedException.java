/*
 * Stand-in for FFmpeg-Android-Java (com.writingminds:FFmpegAndroid), whose served AAR carries
 * Android ffmpeg binaries and a native helper that can't run here. Thrown by loadBinary when no
 * ffmpeg can run.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
