/*
 * Stand-in for FFmpeg-Android-Java (com.github.hiteshsondhi88.libffmpeg:FFmpegAndroid), whose
 * served jar carries an Android ffmpeg binary that can't run here. Thrown by loadBinary when no ffmpeg can run.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
