/*
 * Produces a Tone for a given duration, frequency and volume. AudioModule binds
 * AudioManagerToneGenerator as its implementation.
 */
package com.core.tone;

public interface ToneGenerator {
    Tone createTone(long duration, double frequency, float volume);
}
