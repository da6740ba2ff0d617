/*
 * Turns FCI bytes into an FciTemplate. filterTlvs is called with the DF name tag and the
 * proprietary template tag. The DF name is then taken from its result, or an empty Tlv with that
 * tag is used when it is absent. The proprietary template's content goes to the child parser
 * supplied at construction, so the type of the template data depends on that parser.
 */
package com.s.x

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.app.tlv.filterTlvs
import com.sdk.emv.FciTemplate
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag

class FciParser<FciTemplateData : com.s.data.Clearable> constructor(templateParser: com.sdk.parser.Parser<FciTemplateData?>) : com.s.x.BaseParser<FciTemplate<FciTemplateData>, FciTemplateData>(templateParser) {
    override fun parse(bs: ByteArray): FciTemplate<FciTemplateData> {
        return parseFci(bs)
    }

    fun parseFci(bs: ByteArray): FciTemplate<FciTemplateData> {
        val tlvList = filterTlvs(bs,
                EmvTag.DEDICATED_FILE_DF_NAME.tag,
                        EmvTag.FILE_CONTROL_INFORMATION_FCI_PROPRIETARY_TEMPLATE.tag)

        val dfKeyString = EmvTag.DEDICATED_FILE_DF_NAME.tag
        val dfNameTlv = tlvList.find { tlv -> tlv.tag == dfKeyString } ?: Tlv(dfKeyString)

        val fciKeyString = EmvTag.FILE_CONTROL_INFORMATION_FCI_PROPRIETARY_TEMPLATE.tag
        val fciTlv = tlvList.find { tlv -> tlv.tag == fciKeyString }
        // If the proprietary template tag is missing, or its content is null, the child parser is
        // not called and the template data stays null.
        val fciParsedData = fciTlv?.content?.let { parseChild(it) }

        return FciTemplate(dfNameTlv, fciParsedData)
    }
}
