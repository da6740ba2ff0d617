package com.payment.model

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.text.Describer
import com.sdk.emv.ProprietaryTemplateDataSelect

data class ProcessingRecord @JvmOverloads constructor(
    @JvmField val primaryTlv: Tlv? = null,
    @JvmField val terminal: ProprietaryTemplateDataSelect? = null,
    @JvmField val issuerData: Tlv? = null,
    @JvmField val secondaryTlv: Tlv? = null,
    @JvmField val enabled: Boolean = false
) {
    /**
     * Delegates to ObjectFormatter instead of the data-class default. Every field has a default,
     * so ProcessingRecord() builds an empty, disabled record.
     */
    override fun toString(): String = Describer.describe(this)
}
