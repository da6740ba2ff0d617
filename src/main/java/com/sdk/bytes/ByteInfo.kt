package com.sdk.bytes

import com.s.du.toBits
import com.s.du.toHex
import com.s.du.toInt

/**
 * One byte whose bits can be read and set by their EMV number, b1 (lowest) to b8.
 */
class ByteInfo(private val bits: BooleanArray) {
    constructor(value: Byte) : this(value.toBits())

    enum class Bit {
        FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH
    }

    fun isBitSet(bit: Bit): Boolean = bits[bit.ordinal]

    fun setBit(bit: Bit, value: Boolean) {
        bits[bit.ordinal] = value
    }

    fun toByte(): Byte = bits.toInt().toByte()

    fun copy(): ByteInfo = ByteInfo(toByte())

    override fun toString(): String = toByte().toHex()
}
