package com.talrolio.mpos.sdk.card.apdu.base

import com.s.data.ByteConvertible

/**
 * The four header bytes of a command APDU: class, instruction and the two parameters.
 */
data class RequestHeader(val cla: Int, val ins: Int, val p1: Int, val p2: Int) : ByteConvertible {
    override fun toByteArray(): ByteArray = byteArrayOf(cla.toByte(), ins.toByte(), p1.toByte(), p2.toByte())
}
