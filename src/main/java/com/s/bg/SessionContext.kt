/*
 * Holds four nullable parts of a session selection, with equality and hashing over all four fields
 * and toString delegated to Describer.
 */
package com.s.bg

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.s.card.CardConfig
import com.s.text.Describer
import com.s.kernel.KernelSelection

data class SessionContext(
    @JvmField val transactionQualifiers: TerminalTransactionQualifiers?,
    @JvmField val applicationSelection: ApplicationSelection?,
    @JvmField val cardConfig: CardConfig?,
    @JvmField val kernelSelection: KernelSelection?
) {
    override fun toString(): String {
        return Describer.describe(this)
    }

    override fun equals(other: Any?): Boolean {
        // The same reference returns true at once; otherwise other must be a SessionContext whose
        // four fields each compare equal, with null matching null.
        if (this !== other) {
            if (other is SessionContext) {
                if (transactionQualifiers != other.transactionQualifiers
                    || applicationSelection != other.applicationSelection
                    || cardConfig != other.cardConfig
                    || kernelSelection != other.kernelSelection
                ) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses a multiplier of 31 with null fields counting as 0; for example, with only
        // kernelSelection set, the result is just kernelSelection.hashCode().
        var hashCode: Int =
            transactionQualifiers?.hashCode()?.times(0x1f) ?: 0
        val hashCode2 = applicationSelection?.hashCode()
        hashCode = (hashCode + (hashCode2 ?: 0)) * 0x1f
        val hashCode3 = cardConfig?.hashCode()
        hashCode = (hashCode + (hashCode3 ?: 0)) * 0x1f
        val hashCode4 = kernelSelection?.hashCode()
        return hashCode + (hashCode4 ?: 0)
    }

}
