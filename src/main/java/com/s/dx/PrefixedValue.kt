/*
 * Splits a value, held as one hex digit per byte, into a prefix and a trailing year and month. The
 * prefix is the digits before the first 0x0D (the digit D), and the four digits after it give year
 * and month. Both are read lazily.
 */
package com.s.dx

import com.s.data.Clearable
import com.app.tlv.clearBytes
import com.s.du.digitsToInt
import com.s.du.hexDigitsToBytes
import com.s.du.toHex
import com.s.text.Describer

class PrefixedValue(bytes: ByteArray?) : Clearable {
    private val separator: Byte = 0x0D
    private val monthStart = 2
    private val monthEnd = 3

    /**
     * Bytes 12 D2 51 2F become digits 01 02 0D 02 05 01 02 0F, so the prefix is 01 02 and
     * parsedLazy gives ExpirationDate(25, 12).
     */
    val data: ByteArray = bytes?.toHex()?.hexDigitsToBytes() ?: byteArrayOf()

    private val prefixLazy: Lazy<ByteArray> = lazy {
        val prefixLength = data.indexOf(separator)
        if (prefixLength >= 0) {
            data.copyOfRange(0, prefixLength)
        } else {
            byteArrayOf()
        }
    }

    /**
     * @return The date read from the digits that follow the separator.
     */
    val parsedLazy: Lazy<ExpirationDate?> = lazy {
        val prefixLength = data.indexOf(separator) + 1
        if (prefixLength <= 0) {
            null
        } else {
            ExpirationDate(
                data.digitsToInt(prefixLength, prefixLength + 1),
                data.digitsToInt(prefixLength + monthStart, prefixLength + monthEnd)
            )
        }
    }

    override fun toString(): String =
        Describer.describe(this)

    override fun clear() {
        prefix().clearBytes()
        data.clearBytes()
    }

    fun prefix(): ByteArray =
        prefixLazy.value
}
