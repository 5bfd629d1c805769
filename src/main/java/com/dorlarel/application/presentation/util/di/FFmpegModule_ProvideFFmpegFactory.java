/*
 * Adapts FFmpegModule.provideFFmpeg to Dagger's Factory: each get() asks the module again and
 * throws NullPointerException on a null result. The factory holds no instance of its own.
 */
package com.dorlarel.application.presentation.util.di;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.Factory;

public final class FFmpegModule_ProvideFFmpegFactory implements Factory<FFmpeg> {
    private final FFmpegModule module;

    public FFmpegModule_ProvideFFmpegFactory(FFmpegModule module) {
        // This null check takes effect only when assertions are enabled at runtime.
        assert module != null;
        this.module = module;
    }

    @Override
    public FFmpeg get() {
        FFmpeg provided = module.provideFFmpeg();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FFmpeg> create(FFmpegModule module) {
        return new FFmpegModule_ProvideFFmpegFactory(module);
    }
}
