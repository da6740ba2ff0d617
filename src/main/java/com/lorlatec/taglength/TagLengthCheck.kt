package com.lorlatec.taglength

import com.lorlatec.emvdata.EmvData
import com.s.at.RangeTlvCheckStep
import com.s.ec.SdkContext
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import kotlin.ranges.IntRange

/**
 * Checks the length of one card data tag (a missing tag has length 0): in range proceeds,
 * otherwise the application ends.
 */
class TagLengthCheck(private val tag: EmvTag, range: IntRange) : RangeTlvCheckStep<EmvData>(range, null, 2) {

    override fun extractTlv(context: SdkContext<EmvData>): Tlv = context.data.tlvOrEmpty(tag.tag)

    override fun logMissingTlv(tlv: Tlv?, context: SdkContext<EmvData>) {
        context.terminate()
    }

    override fun getTlvName(): String = "TagLengthCheck[${tag.tag}]"
}
