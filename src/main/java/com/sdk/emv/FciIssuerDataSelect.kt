/*
 * Groups a log entry TLV, a form factor indicator TLV and a list of further TLVs, compared and
 * hashed over all three. Text output goes through Describer, and clear clears every held TLV but
 * keeps the same list and fields.
 */
package com.sdk.emv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.data.Clearable
import com.s.text.Describer

class FciIssuerDataSelect
    (var logEntry: Tlv,
     var formFactorIndicator: Tlv,
     val tlvs: List<Tlv>): Clearable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FciIssuerDataSelect

        if (logEntry != other.logEntry) return false
        if (formFactorIndicator != other.formFactorIndicator) return false
        // List equality follows element order, so the same TLVs in another order make the objects
        // unequal.
        if (tlvs != other.tlvs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = logEntry.hashCode()
        result = 31 * result + formFactorIndicator.hashCode()
        result = 31 * result + tlvs.hashCode()
        return result
    }

    override fun toString(): String {
        return Describer.describe(this)
    }

    override fun clear() {
        logEntry.clear()
        formFactorIndicator.clear()
        tlvs.forEach {
            it.clear()
        }
    }


}
