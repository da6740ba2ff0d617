/*
 * Synthesises sine tones as 16-bit mono PCM at the device's reported output sample rate. The rate
 * is read once in the constructor and falls back to 44100 Hz when the property is absent or 0.
 * Each createTone call fills a new sample buffer, builds the matching AudioFormat and wraps both
 * with Tone.of.
 */
package com.core.tone;

import android.media.AudioFormat;
import android.media.AudioManager;

public final class AudioManagerToneGenerator implements ToneGenerator {
    private final int sampleRate;

    public AudioManagerToneGenerator(AudioManager audioManager) {
        String property = audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
        // A property that is present but not numeric makes Integer.parseInt throw
        // NumberFormatException from the constructor.
        Integer parsed = property != null ? Integer.valueOf(Integer.parseInt(property)) : null;
        Integer rate;
        // A reported rate of 0 counts as missing
        if (parsed != null && parsed == 0) {
            rate = null;
        } else {
            rate = parsed;
        }

        int resolved;
        if (rate != null) {
            resolved = rate;
        } else {
            resolved = 44100;
        }

        this.sampleRate = resolved;
    }

    @Override
    public Tone createTone(long duration, double frequency, float volume) {
        // Written as a negated range test, so NaN is rejected too, because both comparisons are
        // false for it.
        if (!(0.0F <= volume && volume <= 1.0F)) {
            throw new IllegalArgumentException("Volume must be between 0 and 1");
        } else {
            // The sample count is milliseconds × rate / 1000, computed in float and truncated. For
            // example, 500 ms at 48000 Hz gives 24000 samples, which is 48000 bytes because each
            // sample takes two bytes.
            int sampleCount = (int) (Tone.inWholeMilliseconds(duration) * this.sampleRate / 1000.0F);
            byte[] samples = new byte[sampleCount * 2];

            for (int i = 0; i < sampleCount; ++i) {
                // The phase advances by 2π·frequency/sampleRate per sample, and the amplitude is
                // Short.MAX_VALUE scaled by volume. A frequency of 0 or a volume of 0 therefore
                // yields all-zero samples, which is silence.
                short sample = (short) (Math.sin(i * 6.283185307179586 * (frequency / this.sampleRate)) * Short.MAX_VALUE * volume);
                // 16-bit little-endian PCM
                samples[i * 2] = (byte) (sample & 0xff);
                // The mask keeps bits 8–15 of the sign-extended short, so a negative sample still
                // yields a correct high byte.
                samples[i * 2 + 1] = (byte) ((0xff00 & sample) >>> 8);
            }

            // The format has to match how the buffer was written: the same rate, 16-bit encoding
            // and one channel.
            AudioFormat format = new AudioFormat.Builder().setSampleRate(this.sampleRate).setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build();
            return Tone.of(format, duration, samples);
        }
    }
}
