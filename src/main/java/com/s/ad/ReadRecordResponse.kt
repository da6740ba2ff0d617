/*
 * Holds a record response's bytes, parsed once into TLVs at construction; clear() wipes both the
 * bytes and each parsed Tlv, while equality and hashing compare only the bytes.
 */
package com.s.ad

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.app.tlv.clearBytes
import com.sdk.record.TlvData
import com.app.tlv.parseTlvs

class ReadRecordResponse(
        private val content: ByteArray
) : TlvData {

    // Content that cannot be parsed as TLV yields an empty list
    private val tlvs: List<Tlv> =
            runCatching { parseTlvs(content) }.getOrElse { emptyList() }

    override fun tlvList(): List<Tlv> {
        return tlvs
    }

    /**
     * Returns a copy, so changes to the result do not reach the held content.
     */
    override fun toByteArray(): ByteArray = content.copyOf()

    override fun clear() {
        content.clearBytes()
        tlvs.forEach(Tlv::clear)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares byte by byte; the parsed list is not consulted.
        if (other is ReadRecordResponse) {
            if (content.contentEquals(other.content)) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return content.contentHashCode()
    }

    override fun toString(): String {
        return "ReadRecordResponseContent(content=${content.contentToString()})"
    }
}
