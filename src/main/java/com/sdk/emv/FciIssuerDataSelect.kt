package com.sdk.emv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.data.Clearable
import com.s.text.Describer

class FciIssuerDataSelect
    (var first: Tlv,
     var second: Tlv,
     val tlvs: List<Tlv>): Clearable {
    // Equality is structural over all three fields, and the tlvs comparison depends on list order.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FciIssuerDataSelect

        if (first != other.first) return false
        if (second != other.second) return false
        if (tlvs != other.tlvs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = first.hashCode()
        result = 31 * result + second.hashCode()
        result = 31 * result + tlvs.hashCode()
        return result
    }

    override fun toString(): String {
        return Describer.describe(this)
    }

    // Clears the held Tlv objects in place, so any other holder of the same instances sees them
    // cleared.
    override fun clear() {
        first.clear()
        second.clear()
        tlvs.forEach {
            it.clear()
        }
    }


}
