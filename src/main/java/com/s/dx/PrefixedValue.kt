package com.s.dx

import com.sdk.model.Clearable
import com.sdk.tlv.wipe
import com.s.du.copyRange
import com.s.du.decodeBytes
import com.s.du.describe
import com.s.du.lazyValue

/**
 * prefix is the bytes before the first 0x0D in data, or empty when there is none.
 */
class PrefixedValue(bytes: ByteArray?) : Clearable {
    private val separator: Byte = 0x0D
    private val lengthOffset = 2
    private val lengthWidth = 3

    val data: ByteArray = bytes?.decodeBytes() ?: byteArrayOf()

    private val prefixLazy: Lazy<ByteArray> = lazyValue {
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
    val parsedLazy: Lazy<ExpirationDate?> = lazyValue {
        // The +1 turns a missing separator (-1) into 0, giving null; otherwise it is the index
        // just after the separator.
        val prefixLength = data.indexOf(separator) + 1
        if (prefixLength <= 0) {
            null
        } else {
            ExpirationDate(
                data.copyRange(prefixLength, prefixLength + 1),
                data.copyRange(prefixLength + lengthOffset, prefixLength + lengthWidth)
            )
        }
    }

    override fun toString(): String =
        describe()

    /**
     * prefix() is a separate copy made by copyOfRange, so both it and data are wiped.
     */
    override fun clear() {
        prefix().wipe()
        data.wipe()
    }

    fun prefix(): ByteArray =
        prefixLazy.value
}
