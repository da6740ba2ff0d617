/*
 * Holds the nullable, mutable parts of a Select proprietary template: a CardApplication, four TLVs
 * and an FciIssuerDataSelect. Equality and hash go over all six with null-safe handling, and
 * toString goes through Describer.
 */
package com.sdk.emv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.data.Clearable
import com.s.text.Describer

class ProprietaryTemplateDataSelect(
    var cardApplication: CardApplication?,
    var pdol: Tlv?,
    var languagePreference: Tlv?,
    var issuerCodeTableIndex: Tlv?,
    var applicationPreferredName: Tlv?,
    var issuerData: FciIssuerDataSelect?
): Clearable {
    /**
     * Private no-argument constructor starts with every field null.
     */
    private constructor(): this(null, null, null, null, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProprietaryTemplateDataSelect

        if (cardApplication != other.cardApplication) return false
        if (pdol != other.pdol) return false
        if (languagePreference != other.languagePreference) return false
        if (issuerCodeTableIndex != other.issuerCodeTableIndex) return false
        if (applicationPreferredName != other.applicationPreferredName) return false
        if (issuerData != other.issuerData) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0 in the 31-based fold, so an instance with all six fields null
        // hashes to 0.
        var result = cardApplication?.hashCode() ?: 0
        result = 31 * result + (pdol?.hashCode() ?: 0)
        result = 31 * result + (languagePreference?.hashCode() ?: 0)
        result = 31 * result + (issuerCodeTableIndex?.hashCode() ?: 0)
        result = 31 * result + (applicationPreferredName?.hashCode() ?: 0)
        result = 31 * result + (issuerData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return Describer.describe(this)
    }

    /**
     * Each non-null part is cleared, but unlike the PPSE wrapper the references are kept, so the
     * fields stay non-null after clear.
     */
    override fun clear() {
        cardApplication?.clear()
        pdol?.clear()
        languagePreference?.clear()
        issuerCodeTableIndex?.clear()
        applicationPreferredName?.clear()
        issuerData?.clear()
    }


}
