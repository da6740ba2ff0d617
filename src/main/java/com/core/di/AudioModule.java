/*
 * Dagger module that builds the audio-tone chain. An AudioManager becomes a ToneGenerator, and
 * that generator plus a logger from LoggerFactory becomes the EmvAudioToneEmitter, which is scoped
 * @Singleton. The generator and the ToneConfig that wraps the Application are @Reusable, so Dagger
 * may share them or create them again. readElapsedRealtime is a separate static helper that reads
 * the clock only on some calls and otherwise returns the value kept in the shared static fields.
 */
package com.core.di;

import android.app.Application;
import android.media.AudioManager;
import android.os.SystemClock;

import com.core.tone.AudioManagerToneGenerator;
import com.core.tone.ContextToneConfig;
import com.core.tone.ToneConfig;
import com.core.tone.ToneEmitterImpl;
import com.core.tone.ToneGenerator;
import com.stripe.hardware.audio.EmvAudioToneEmitter;
import com.stripe.logging.terminal.log.LoggerFactory;
import com.stripe.logging.terminal.log.SimpleLogger;

import dagger.Module;
import dagger.Provides;
import dagger.Reusable;

import javax.inject.Singleton;

import kotlin.jvm.internal.Reflection;

@Module
public final class AudioModule {
    public static int callCount;
    public static int cachedElapsedRealtime;

    @Reusable
    @Provides
    public final ToneGenerator provideToneGenerator(AudioManager audioManager) {
        return new AudioManagerToneGenerator(audioManager);
    }

    @Reusable
    @Provides
    public final ToneConfig provideToneConfig(Application app) {
        return new ContextToneConfig(app);
    }

    @Singleton
    @Provides
    public final EmvAudioToneEmitter provideToneEmitter(ToneGenerator toneGenerator, LoggerFactory loggerFactory) {
        // The logger is created for the ToneEmitterImpl Kotlin class rather than for this module.
        SimpleLogger logger = loggerFactory.create(Reflection.getOrCreateKotlinClass(ToneEmitterImpl.class));
        return new ToneEmitterImpl(toneGenerator, logger);
    }

    /**
     * The clock is read only when callCount is a multiple of 7092487, and that includes the first
     * call, when callCount is 0. Calls 1 through 7092486 return cachedElapsedRealtime, and call
     * 7092487 reads the clock again.
     */
    public static int readElapsedRealtime() {
        int counter = callCount;
        boolean shouldRefresh = (counter % 7092487) == 0;
        callCount += 1;
        if (!shouldRefresh) {
            return cachedElapsedRealtime;
        }
        // The narrowing cast keeps only the low 32 bits of the millisecond count.
        int elapsedRealtime = (int) SystemClock.elapsedRealtime();
        cachedElapsedRealtime = elapsedRealtime;
        return elapsedRealtime;
    }
}
