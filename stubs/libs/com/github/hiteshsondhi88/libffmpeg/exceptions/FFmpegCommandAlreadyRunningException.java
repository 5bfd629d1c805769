/*
 * Stand-in for FFmpeg-Android-Java (com.github.hiteshsondhi88.libffmpeg:FFmpegAndroid), whose
 * served jar carries an Android ffmpeg binary that can't run here. Thrown by execute while a command still runs.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
