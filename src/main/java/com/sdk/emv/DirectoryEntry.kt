/*
 * Holds one directory entry: an ADF name, its CardApplication, a kernel identifier, an extended
 * selection TLV and its position in the source data. Equality and hash cover all five fields,
 * while clear passes down only to the four object fields and leaves the position as it is.
 */
package com.sdk.emv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.data.Clearable

class DirectoryEntry(
    val adfName: Tlv,
    val cardApplication: CardApplication,
    val kernelIdentifier: Tlv,
    val extendedSelection: Tlv,
    private val orderInData: Int
): Clearable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DirectoryEntry

        if (adfName != other.adfName) return false
        if (cardApplication != other.cardApplication) return false
        if (kernelIdentifier != other.kernelIdentifier) return false
        if (extendedSelection != other.extendedSelection) return false
        // The private position still takes part in equality, so two entries with identical TLVs at
        // different positions are unequal.
        if (orderInData != other.orderInData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adfName.hashCode()
        result = 31 * result + cardApplication.hashCode()
        result = 31 * result + kernelIdentifier.hashCode()
        result = 31 * result + extendedSelection.hashCode()
        // The Int position is added as its own hash, e.g. a running result of 10 and position 3
        // give 31 * 10 + 3 = 313.
        result = 31 * result + orderInData
        return result
    }

    override fun toString(): String {
        return "DirectoryEntry(adfName=$adfName, cardApplication=$cardApplication, kernelIdentifier=$kernelIdentifier, extendedSelection=$extendedSelection, orderInData=$orderInData)"
    }

    override fun clear() {
        adfName.clear()
        cardApplication.clear()
        kernelIdentifier.clear()
        extendedSelection.clear()
    }


}
