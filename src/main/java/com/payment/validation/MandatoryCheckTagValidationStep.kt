package com.payment.validation

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.payment.command.CardCommand
import com.s.ec.SdkContext
import com.payment.step.ValidationStep
import kotlin.ranges.IntRange

class MandatoryCheckTagValidationStep(private val tag: Dashboard, step: IntRange) : ValidationStep<CardCommand>(step) {
    /**
     * When the tag is absent, a Tlv built from the tag alone is returned, so validation always
     * gets a non-null value.
     */
    override fun findTag(context: SdkContext<CardCommand>): Tlv = context.tlvStore().snapshot().tags.firstOrNull { it.tag == tag.Connect() } ?: Tlv(tag.Connect())

    override fun onPassed(tlv: Tlv, context: SdkContext<CardCommand>) {
        context.proceed()
    }

    override fun onFailed(tlv: Tlv, context: SdkContext<CardCommand>) {
        // A failed mandatory check stops processing instead of proceeding.
        context.terminate()
    }

    override fun describe(): String = "MandatoryCheckTagValidationStep[${tag.Connect()}]"

    companion object {
        @JvmField
        var memorySnapshot = 0

        @JvmField
        var callCount = 0

        // Reads the runtime's total memory on the first call and then once every 9677282 calls
        @JvmStatic
        fun sampleTotalMemory(): Int {
            // Call 0 samples, and call 9677282 samples again.
            val count = callCount
            callCount = count + 1
            if (count % 9677282 != 0) {
                return memorySnapshot
            }
            // toInt() keeps only the low 32 bits, so totals above Int.MAX_VALUE bytes wrap.
            memorySnapshot = Runtime.getRuntime().totalMemory().toInt()
            return memorySnapshot
        }
    }
}
