package com.galvevik.gpoparse

import com.app.tlv.parseTlvs
import com.galvevik.gpo.TlvList
import com.sdk.parser.ResponseParser
import com.talrolio.mpos.sdk.card.apdu.error.GetProcessingOptionsError
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * Reads a GPO answer in either format: '80' holds the AIP (two bytes) and the AFL back to back,
 * '77' holds them, and any other data, as TLVs.
 */
class GpoParser : ResponseParser<TlvList> {
    override fun parse(bs: ByteArray): TlvList {
        val tlvs = parseTlvs(bs.copyOf(bs.size - 2))
        val template = tlvs.firstOrNull()
        val content = template?.content ?: return TlvList(emptyList())
        if (template.tag == "80" && content.size >= 2) {
            return TlvList(listOf(
                Tlv(EmvTag.APPLICATION_INTERCHANGE_PROFILE.tag, content.copyOf(2)),
                Tlv(EmvTag.APPLICATION_FILE_LOCATOR_AFL.tag, content.copyOfRange(2, content.size))))
        }
        return TlvList(tlvs.filter { it !== template })
    }

    override fun parseError(data: ByteArray?) = GetProcessingOptionsError(data)
}
