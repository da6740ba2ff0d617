/*
 * Pairs a label TLV and a priority TLV as one value whose equality and hash depend on both, and
 * whose clear passes the call to each TLV in turn.
 */
package com.sdk.emv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.data.Clearable

class CardApplication(
        val label: Tlv,
        val priority: Tlv
): Clearable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CardApplication

        if (label != other.label) return false
        if (priority != other.priority) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        // The two hashes are folded with multiplier 31, e.g. label hash 2 and priority hash 5 give
        // 31 * 2 + 5 = 67.
        result = 31 * result + priority.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardApplication(applicationLabel=$label, applicationPriority=$priority)"
    }

    override fun clear() {
        label.clear()
        priority.clear()
    }


}
