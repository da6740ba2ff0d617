/*
 * Dagger factory for the emitter binding. Each get() pulls a fresh ToneGenerator and LoggerFactory
 * from their providers and sends them through the static provideToneEmitter helper to AudioModule.
 * The factory keeps no instance of its own, so each get() asks the module for a new emitter.
 */
package com.core.di;

import com.core.tone.ToneGenerator;
import com.stripe.hardware.audio.EmvAudioToneEmitter;
import com.stripe.logging.terminal.log.LoggerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToneEmitterFactory implements Factory {
    private final AudioModule audioModule;
    private final Provider<ToneGenerator> toneGeneratorProvider;
    private final Provider<LoggerFactory> loggerFactoryProvider;

    @Override
    public Object get() {
        return createToneEmitter();
    }

    public ToneEmitterFactory(AudioModule audioModule, Provider<ToneGenerator> toneGeneratorProvider,
            Provider<LoggerFactory> loggerFactoryProvider) {
        this.audioModule = audioModule;
        this.toneGeneratorProvider = toneGeneratorProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    public EmvAudioToneEmitter createToneEmitter() {
        // The providers are read here on every call, not when the factory is constructed.
        return provideToneEmitter(audioModule, toneGeneratorProvider.get(), loggerFactoryProvider.get());
    }

    public static ToneEmitterFactory create(AudioModule audioModule, Provider<ToneGenerator> toneGeneratorProvider,
            Provider<LoggerFactory> loggerFactoryProvider) {
        return new ToneEmitterFactory(audioModule, toneGeneratorProvider, loggerFactoryProvider);
    }

    /**
     * Static so that callers can invoke the module method without a factory instance.
     * checkNotNullFromProvides turns a null result into an exception instead of letting the null
     * propagate.
     */
    public static EmvAudioToneEmitter provideToneEmitter(AudioModule audioModule, ToneGenerator toneGenerator, LoggerFactory loggerFactory) {
        return Preconditions.checkNotNullFromProvides(audioModule.provideToneEmitter(toneGenerator, loggerFactory));
    }
}
