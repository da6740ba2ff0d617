package com.lorlatec.length

import com.lorlatec.gpodata.GpoData
import com.s.at.RangeTlvCheckStep
import com.s.ec.SdkContext
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import kotlin.ranges.IntRange

/**
 * Checks one tag of the GPO answer: a length in range (or, without a range, a value) proceeds;
 * otherwise, or when the tag is missing, the application ends.
 */
class TlvLengthCheck @JvmOverloads constructor(private val tag: EmvTag, range: IntRange? = null) :
    RangeTlvCheckStep<GpoData>(range, null, 2) {

    override fun extractTlv(context: SdkContext<GpoData>): Tlv =
        context.data.result?.tlvList?.tlvs?.firstOrNull { it.tag == tag.tag } ?: Tlv(tag.tag)

    override fun logMissingTlv(tlv: Tlv?, context: SdkContext<GpoData>) {
        context.terminate()
    }

    override fun getTlvName(): String = "TlvLengthCheck[${tag.tag}]"
}
