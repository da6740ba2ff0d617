package com.sdk.emv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.data.Clearable
import com.s.text.Describer

/**
 * Every field may be null. A null field hashes as 0 and is skipped by clear.
 */
class ProprietaryTemplateDataSelect(
    var cardApplication: CardApplication?,
    var applicationTemplate: Tlv?,
    var selectData: Tlv?,
    var processingOptions: Tlv?,
    var recordData: Tlv?,
    var issuerData: FciIssuerDataSelect?
): Clearable {
    /**
     * A no-arg instance has every field null.
     */
    private constructor(): this(null, null, null, null, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProprietaryTemplateDataSelect

        if (cardApplication != other.cardApplication) return false
        if (applicationTemplate != other.applicationTemplate) return false
        if (selectData != other.selectData) return false
        if (processingOptions != other.processingOptions) return false
        if (recordData != other.recordData) return false
        if (issuerData != other.issuerData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cardApplication?.hashCode() ?: 0
        result = 31 * result + (applicationTemplate?.hashCode() ?: 0)
        result = 31 * result + (selectData?.hashCode() ?: 0)
        result = 31 * result + (processingOptions?.hashCode() ?: 0)
        result = 31 * result + (recordData?.hashCode() ?: 0)
        result = 31 * result + (issuerData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return Describer.describe(this)
    }

    /**
     * Unlike the PPSE classes, this clears contents in place but keeps every reference, so the
     * fields stay non-null and equality still compares the cleared objects.
     */
    override fun clear() {
        cardApplication?.clear()
        applicationTemplate?.clear()
        selectData?.clear()
        processingOptions?.clear()
        recordData?.clear()
        issuerData?.clear()
    }


}
