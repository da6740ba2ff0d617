package com.core.tone

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import kotlin.time.Duration

/**
 * A tone as PCM samples in format, lasting duration.
 */
class Tone(val format: AudioFormat, val duration: Duration, val samples: ByteArray) {

    /**
     * This tone followed by tone, in this tone's format.
     */
    fun append(tone: Tone): Tone = Tone(format, duration + tone.duration, samples + tone.samples)

    /**
     * A static track holding the samples, ready to play.
     */
    fun createAudioTrack(): AudioTrack {
        val track = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .setAudioFormat(format)
            .setTransferMode(AudioTrack.MODE_STATIC)
            .setBufferSizeInBytes(samples.size)
            .build()
        track.write(samples, 0, samples.size)
        return track
    }

    companion object {
        // Java holds a Duration as a plain long and cannot call a function taking one unless it
        // is named for the JVM; the generators build tones and read lengths through these.
        @JvmStatic
        @JvmName("of")
        fun of(format: AudioFormat, duration: Duration, samples: ByteArray): Tone = Tone(format, duration, samples)

        @JvmStatic
        @JvmName("inWholeMilliseconds")
        fun inWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds
    }
}
