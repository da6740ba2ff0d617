/*
 * Checks that one EMV tag is present in the PDOL data: the tag's TLV is taken from the processing
 * data and handed to the range-check base class, which leads the SDK context to proceed or
 * terminate.
 */
package com.payment.validation

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.galvevik.gpo.TlvResponse
import com.s.ec.SdkContext
import com.s.at.RangeTlvCheckStep
import kotlin.ranges.IntRange

class MandatoryCheckTagValidationStep(private val tag: EmvTag, step: IntRange) : RangeTlvCheckStep<TlvResponse>(step, null, 2) {
    /**
     * Returns the first PDOL entry with this tag; when none matches, a new Tlv holding only the
     * tag is returned, so the base class always receives a non-null value.
     */
    override fun extractTlv(context: SdkContext<TlvResponse>): Tlv = context.processingData().pdolData.toTlvList().firstOrNull { it.tag == tag.tag } ?: Tlv(tag.tag)

    override fun onValidTlv(tlv: Tlv, context: SdkContext<TlvResponse>) {
        context.proceed()
    }

    /**
     * A missing mandatory tag ends the transaction instead of proceeding.
     */
    override fun logMissingTlv(tlv: Tlv?, context: SdkContext<TlvResponse>) {
        context.terminate()
    }

    override fun getTlvName(): String = "MandatoryCheckTagValidationStep[${tag.tag}]"

    companion object {
        @JvmField
        var memorySnapshot = 0

        @JvmField
        var callCount = 0

        // Reads the runtime's total memory on the first call and then once every 9677282 calls
        @JvmStatic
        fun sampleTotalMemory(): Int {
            // Post-increment means count is 0 on the first call, so sampling happens on calls 1,
            // 9677283, 19354565 and so on.
            val count = callCount
            callCount = count + 1
            if (count % 9677282 != 0) {
                return memorySnapshot
            }
            memorySnapshot = Runtime.getRuntime().totalMemory().toInt()
            return memorySnapshot
        }
    }
}
