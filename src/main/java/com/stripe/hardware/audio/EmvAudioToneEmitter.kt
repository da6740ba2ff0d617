package com.stripe.hardware.audio

import com.stripe.hardware.status.AudioAlertType

/**
 * Plays the tone of an alert.
 */
interface EmvAudioToneEmitter {
    fun emitAudioTone(audioAlertType: AudioAlertType)
}
