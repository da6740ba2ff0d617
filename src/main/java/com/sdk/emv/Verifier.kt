package com.sdk.emv

/**
 * Status words that end a card's answer.
 */
enum class Verifier(private val sw1: Int, private val sw2: Int) {
    SUCCESS(0x90, 0x00);

    /** True when the answer ends with this status word. */
    fun verify(response: ByteArray?): Boolean =
        response != null && response.size >= 2 &&
            response[response.size - 2].toInt() and 0xFF == sw1 && response.last().toInt() and 0xFF == sw2
}
