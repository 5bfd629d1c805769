/*
 * Provides the library's FFmpeg instance, obtained through getInstance with the application
 * context.
 */
package com.dorlarel.application.presentation.util.di;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

@Module
public class FFmpegModule {
    private final Context mContext;

    public FFmpegModule(Context context) {
        mContext = context;
    }

    @Provides
    public FFmpeg provideFFmpeg() {
        // The application context outlives any Activity, so passing it avoids tying the instance
        // to a short-lived context.
        return FFmpeg.getInstance(mContext.getApplicationContext());
    }
}
