/*
 * Dagger factory for the ToneGenerator binding, built the same way as the emitter factory: get()
 * reads an AudioManager from its provider and passes it to AudioModule.provideToneGenerator, with
 * the result null-checked. cachedRandomSeed is an unrelated static helper whose state is kept in
 * the two public static fields.
 */
package com.core.di;

import android.media.AudioManager;

import com.core.tone.ToneGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

import javax.inject.Provider;

public final class ToneGeneratorFactory implements Factory {
    public static int initCounter;
    public static int randomSeed;
    private final AudioModule audioModule;
    private final Provider<AudioManager> audioManagerProvider;

    @Override
    public Object get() {
        return createToneGenerator();
    }

    public ToneGeneratorFactory(AudioModule audioModule, Provider<AudioManager> audioManagerProvider) {
        this.audioModule = audioModule;
        this.audioManagerProvider = audioManagerProvider;
    }

    public ToneGenerator createToneGenerator() {
        return provideToneGenerator(audioModule, audioManagerProvider.get());
    }

    public static ToneGeneratorFactory create(AudioModule audioModule, Provider<AudioManager> audioManagerProvider) {
        return new ToneGeneratorFactory(audioModule, audioManagerProvider);
    }

    public static ToneGenerator provideToneGenerator(AudioModule audioModule, AudioManager audioManager) {
        return Preconditions.checkNotNullFromProvides(audioModule.provideToneGenerator(audioManager));
    }

    /**
     * A new value in the range [0, 1359884375) is drawn only when initCounter is a multiple of
     * 5068430, which includes the first call. The counter is read before it is incremented, so
     * calls 0, 5068430 and so on refresh the value, and every other call returns the stored
     * randomSeed.
     */
    public static int cachedRandomSeed() {
        int counter = initCounter;
        boolean shouldRefresh = (counter % 5068430) == 0;
        initCounter += 1;
        if (!shouldRefresh) {
            return randomSeed;
        }
        int seed = new Random().nextInt(1359884375);
        randomSeed = seed;
        return seed;
    }
}
