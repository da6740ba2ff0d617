package com.galvevik.apdu

import com.talrolio.mpos.sdk.card.apdu.base.RequestHeader

/**
 * The card commands with their class and instruction bytes (ISO 7816-4 and EMV).
 */
enum class ApduCommand(private val cla: Int, private val ins: Int) {
    SELECT(0x00, 0xA4),
    READ_RECORD(0x00, 0xB2),
    GET_PROCESSING_OPTIONS(0x80, 0xA8),
    RESUME_GET_PROCESSING_OPTIONS(0x80, 0xA8),
    DATA_GET_PROCESSING_OPTIONS(0x80, 0xA8),
    GET_DATA(0x80, 0xCA),
    PUT_DATA(0x80, 0xDA);

    fun header(p1: Int, p2: Int): RequestHeader = RequestHeader(cla, ins, p1, p2)
}
