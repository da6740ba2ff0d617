package com.talrolio.mpos.sdk.core.emv.tlv

import com.s.data.ByteConvertible
import com.s.dt.ByteArrayBuilder
import com.s.du.encodeLength
import com.s.du.fromHex

/**
 * One BER-TLV data object. tag is the tag in upper-case hex, lastByteIndex is the index just past
 * the object in the data it was parsed from, and length is the value's length.
 */
data class Tlv @JvmOverloads constructor(
    val tag: String,
    var content: ByteArray? = null,
    val lastByteIndex: Int = 0,
    val length: Int = content?.size ?: 0
) : ByteConvertible {
    /**
     * Bit 6 of the first tag byte marks a constructed object, whose value holds further objects.
     */
    fun isConstructed(): Boolean =
        tag.length >= 2 && (tag.substring(0, 2).toInt(16) and 0x20) != 0

    /**
     * Wipes the value in place; tag and lengths stay.
     */
    fun clear() {
        content?.fill(0)
    }

    /**
     * The encoded object: tag, length, value.
     */
    override fun toByteArray(): ByteArray =
        ByteArrayBuilder().append(tag.fromHex()).append(encodeLength(length)).append(content).toByteArray()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tlv) return false
        return tag == other.tag && content.contentEquals(other.content) &&
            lastByteIndex == other.lastByteIndex && length == other.length
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + (content?.contentHashCode() ?: 0)
        result = 31 * result + lastByteIndex
        return 31 * result + length
    }
}
