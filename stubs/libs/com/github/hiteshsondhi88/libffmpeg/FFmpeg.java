/*
 * Stand-in for FFmpeg-Android-Java (com.writingminds:FFmpegAndroid), whose served AAR carries
 * Android ffmpeg binaries and a native helper that can't run here. It runs the same commands with
 * the host's ffmpeg (/usr/bin/ffmpeg, Debian's package) in a background thread: each output line
 * goes to onProgress, then onSuccess (exit 0) or onFailure with the whole output, then onFinish,
 * all delivered on the main looper as the real library does. One command at a time.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    static final String BINARY = "/usr/bin/ffmpeg";

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Execution current;

    private FFmpeg() {
    }

    /**
     * The context is ignored here, while the real library keeps it to find the ffmpeg binary that
     * loadBinary copies into the app's files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Nothing to copy here: succeeds when the host's ffmpeg can be run.
     */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler)
            throws FFmpegNotSupportedException {
        if (!new File(BINARY).canExecute()) {
            throw new FFmpegNotSupportedException("no ffmpeg at " + BINARY);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                handler.onSuccess();
                handler.onFinish();
            }
        });
    }

    /**
     * cmd holds ffmpeg's arguments, without the program itself.
     */
    public synchronized void execute(final String[] cmd, final FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (current != null) {
            throw new FFmpegCommandAlreadyRunningException(
                    "FFmpeg command is already running, only one command at a time");
        }
        // There is no check for an empty cmd here, so it goes to ffmpeg as it is; the real library
        // throws IllegalArgumentException for an empty command.
        final Execution execution = new Execution();
        current = execution;
        post(execution, new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(execution, cmd, handler);
            }
        }, "ffmpeg").start();
    }

    private void runCommand(Execution execution, String[] cmd, final FFmpegExecuteResponseHandler handler) {
        List<String> command = new ArrayList<String>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        final StringBuilder output = new StringBuilder();
        boolean success;
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .start();
            synchronized (this) {
                execution.process = process;
                if (execution.killed) process.destroy();
            }
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    final String progress = line;
                    output.append(line).append('\n');
                    post(execution, new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(progress);
                        }
                    });
                }
            }
            success = process.waitFor() == 0;
        } catch (IOException e) {
            output.append(e.getMessage());
            success = false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            success = false;
        }
        synchronized (this) {
            if (current == execution) current = null;
        }
        final boolean succeeded = success;
        post(execution, new Runnable() {
            @Override
            public void run() {
                if (succeeded) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        });
    }

    /**
     * Posts a callback of the execution, dropped if it has been killed by then.
     */
    private void post(final Execution execution, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!execution.killed) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Stops the running command; its remaining callbacks are not delivered.
     */
    public synchronized boolean killRunningProcesses() {
        if (current == null) {
            return false;
        }
        current.killed = true;
        if (current.process != null) {
            current.process.destroy();
        }
        current = null;
        return true;
    }

    private static final class Execution {
        Process process;
        volatile boolean killed;
    }
}
