package com.s.x

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.sdk.model.FileControlInformation

/**
 * Parses an FCI whose proprietary template content is handed to the template parser given here.
 */
class FciParser<FciTemplateData : com.sdk.data.Clearable> constructor(templateParser: com.sdk.parser.Parser<FciTemplateData?>) : com.s.x.BaseParser<FileControlInformation<FciTemplateData>, FciTemplateData>(templateParser) {
    override fun parse(bs: ByteArray): FileControlInformation<FciTemplateData> {
        return parseFci(bs)
    }

    fun parseFci(bs: ByteArray): FileControlInformation<FciTemplateData> {
        val tlvList = com.sdk.tlv.TlvDecoder.decode(bs,
                arrayOf(com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.DEDICATED_FILE_DF_NAME.Connect(),
                        com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.FILE_CONTROL_INFORMATION_FCI_PROPRIETARY_TEMPLATE.Connect()))

        val dfKeyString = com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.DEDICATED_FILE_DF_NAME.Connect()
        // A missing DF name gives an empty Tlv with the same tag, so the result always carries a
        // dfName.
        val dfNameTlv = tlvList.find { tlv -> tlv.tag == dfKeyString } ?: Tlv(dfKeyString)

        val fciKeyString = com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.FILE_CONTROL_INFORMATION_FCI_PROPRIETARY_TEMPLATE.Connect()
        val fciTlv = tlvList.find { tlv -> tlv.tag == fciKeyString }
        // If there is no template or it has no content, the template parser is not called and the
        // parsed template is null.
        val fciParsedData = fciTlv?.content?.let { parseChild(it) }

        return FileControlInformation(dfNameTlv, fciParsedData)
    }
}
