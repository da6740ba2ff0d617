/*
 * Checks the audio module's factories. ToneGeneratorFactory builds an AudioManagerToneGenerator
 * from a provided AudioManager, and ToneEmitterFactory builds a ToneEmitterImpl from that
 * generator and a logger factory. A generated sine tone is checked by its sample count and one
 * decoded sample, and a volume above 1 must be refused.
 */
package com.core.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.core.tone.AudioManagerToneGenerator;
import com.core.tone.Tone;
import com.core.tone.ToneEmitterImpl;
import com.core.tone.ToneGenerator;
import com.stripe.logging.terminal.log.LoggerFactory;
import com.stripe.logging.terminal.log.SimpleLogger;
import com.stripe.loggingmodels.ApplicationTrace;
import com.stripe.loggingmodels.ApplicationTraceResult;

import kotlin.Pair;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioModuleTest {
    private final AudioModule module = new AudioModule();
    private final AudioManager audioManager =
            (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    /**
     * The logger factory hands out a logger that drops every message, whatever type is asked for.
     */
    private final LoggerFactory loggers = type -> new SimpleLogger<ApplicationTrace, ApplicationTraceResult>() {
        @Override
        public void i(String message, Pair<String, ?>... tags) {
        }

        @Override
        public void d(String message, Pair<String, ?>... tags) {
        }
    };
    /**
     * The factories take providers rather than instances, and get() returns a broader type, hence
     * the cast.
     */
    private final ToneGenerator generator = (ToneGenerator) ToneGeneratorFactory.create(module, () -> audioManager).get();

    @Test
    public void generatesTonesAndProvidesTheEmitter() {
        Tone tone = generator.createTone(DurationKt.toDuration(100, DurationUnit.MILLISECONDS), 1000.0, 1.0F);

        byte[] samples = tone.getSamples();
        // 100 ms at 44100 samples per second is 4410 samples of two bytes each, 8820 bytes.
        assertEquals(4410 * 2, samples.length);
        // Samples are 16-bit little-endian: the low byte is masked to stay unsigned and the
        // shifted high byte carries the sign.
        short second = (short) ((samples[2] & 0xFF) | (samples[3] << 8));
        // Sample 1 at 1000 Hz and volume 1 is sin(2π·1000/44100) scaled by 32767 and truncated.
        assertEquals((short) (Math.sin(2 * Math.PI * 1000 / 44100) * 32767), second);
        assertTrue(generator instanceof AudioManagerToneGenerator);
        assertTrue(ToneEmitterFactory.create(module, () -> generator, () -> loggers).get()
                instanceof ToneEmitterImpl);
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsVolumeOutsideZeroToOne() {
        // A volume of 1.5 lies above 1 and must throw IllegalArgumentException.
        generator.createTone(DurationKt.toDuration(100, DurationUnit.MILLISECONDS), 1000.0, 1.5F);
    }
}
