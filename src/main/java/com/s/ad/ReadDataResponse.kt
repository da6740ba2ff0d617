/*
 * Holds raw response bytes as TlvData without parsing them: the TLV list is always empty, and
 * equality, hashing and text all come from the byte content.
 */
package com.s.ad

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.app.tlv.clearBytes
import com.sdk.record.TlvData

class ReadDataResponse(
        private val content: ByteArray
) : TlvData {

    /**
     * Never filled, so tlvList() returns an empty list whatever the content holds.
     */
    private val tlvs: List<Tlv> = emptyList()

    override fun tlvList(): List<Tlv> {
        return tlvs
    }

    override fun toByteArray(): ByteArray = content.copyOf()

    override fun clear() {
        content.clearBytes()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ReadDataResponse) {
            if (content.contentEquals(other.content)) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return content.contentHashCode()
    }

    override fun toString(): String {
        return "ReadDataResponseContent(content=${content.contentToString()})"
    }
}
