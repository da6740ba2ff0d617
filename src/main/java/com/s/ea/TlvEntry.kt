/*
 * Pairs a parsed header with an optional value, wipes that value on clear, and compares entries by
 * header and value bytes rather than by array identity.
 */
package com.s.ea

import com.app.tlv.clearBytes
import com.s.data.Clearable
import com.s.du.toHex

class TlvEntry(
    @JvmField val header: TlvHeader,
    @JvmField var content: ByteArray? = null
) : Clearable {

    override fun toString() =
        StringBuilder()
            .append(header.toString())
            .append(content?.toHex())
            .toString()

    override fun clear() {
        content?.clearBytes()
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        // contentEquals on two nullable arrays counts two null values as equal.
        other is TlvEntry -> header == other.header && content.contentEquals(other.content)
        else -> false
    }

    override fun hashCode() = 31 * header.hashCode() + (content?.contentHashCode() ?: 0)
}
