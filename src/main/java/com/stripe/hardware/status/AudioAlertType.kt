package com.stripe.hardware.status

/**
 * The alerts that sound a tone.
 */
enum class AudioAlertType {
    SUCCESS,
    ALERT
}
