/*
 * Wraps an optional PPSE FCI template in a value holder whose equality and hash follow that
 * template alone.
 */
package com.sdk.select

import com.sdk.emv.FciTemplate
import com.sdk.emv.ProprietaryTemplateDataPpse

class SelectPpseResponseContent(
        val fciTemplate: FciTemplate<ProprietaryTemplateDataPpse>?
) {
    override fun toString(): String {
        return "SelectPPSEResponseContent(fciTemplate=$fciTemplate)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is SelectPpseResponseContent) {
            if (fciTemplate == other.fciTemplate) return true
        }
        return false
    }

    override fun hashCode(): Int {
        // A missing template hashes to 0, so two empty holders compare and hash alike.
        return fciTemplate?.hashCode() ?: 0
    }
}
