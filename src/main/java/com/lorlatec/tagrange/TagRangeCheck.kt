package com.lorlatec.tagrange

import com.s.at.RangeTlvCheckStep
import com.s.ec.SdkContext
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import kotlin.ranges.IntRange

/**
 * Checks one tag of the card (from the selected application, else from its records): a length in
 * range (or, without a range, a value) proceeds; otherwise, or when the tag is missing, the
 * application ends.
 */
class TagRangeCheck(private val tag: EmvTag, range: IntRange?) : RangeTlvCheckStep<ProcessingData>(range, null, 2) {

    override fun extractTlv(context: SdkContext<ProcessingData>): Tlv = context.data.cardTlv(tag.tag) ?: Tlv(tag.tag)

    override fun logMissingTlv(tlv: Tlv?, context: SdkContext<ProcessingData>) {
        context.terminate()
    }

    override fun getTlvName(): String = "TagRangeCheck[${tag.tag}]"
}
