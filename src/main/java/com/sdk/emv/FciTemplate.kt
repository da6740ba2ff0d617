/*
 * Pairs a DF name TLV with an optional proprietary template of a caller-chosen Clearable type; the
 * template itself has no clear method.
 */
package com.sdk.emv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.data.Clearable

class FciTemplate<out ProprietaryTemplateData : Clearable>
    (val dfName: Tlv,
     val fciProprietaryTemplate: ProprietaryTemplateData?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The type argument is erased at runtime, so templates of different type arguments compare
        // only by their contents.
        other as FciTemplate<*>

        if (dfName != other.dfName) return false
        if (fciProprietaryTemplate != other.fciProprietaryTemplate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dfName.hashCode()
        // A null template contributes 0, so the hash is then 31 times the DF name hash.
        result = 31 * result + (fciProprietaryTemplate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FciTemplate(dfName=$dfName, fciProprietaryTemplate=$fciProprietaryTemplate)"
    }


}
