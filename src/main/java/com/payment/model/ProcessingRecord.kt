/*
 * Holds the optional TLV data and the proprietary template collected for one processing step, plus
 * a deferred-authorization flag; each field defaults to null or false, and toString is built by
 * Describer.
 */
package com.payment.model

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.text.Describer
import com.sdk.emv.ProprietaryTemplateDataSelect

data class ProcessingRecord @JvmOverloads constructor(
    @JvmField val dfName: Tlv? = null,
    @JvmField val proprietaryTemplate: ProprietaryTemplateDataSelect? = null,
    @JvmField val logEntry: Tlv? = null,
    @JvmField val issuerCodeTableIndex: Tlv? = null,
    @JvmField val deferredAuthorizationSupported: Boolean = false
) {
    override fun toString(): String = Describer.describe(this)
}
