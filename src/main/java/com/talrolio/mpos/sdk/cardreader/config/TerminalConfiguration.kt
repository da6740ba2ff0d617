package com.talrolio.mpos.sdk.cardreader.config

import com.s.text.Describer

/**
 * Replaces the generated data-class toString with Describer output. The list defaults to
 * empty but may still be passed as null.
 */
data class TerminalConfiguration(
        val countryCode: String?,
        val capabilities: TerminalCapabilitiesQualifiers?,
        val terminalType: TerminalType?,
        val terminalId: String?,
        val applicationVersionNumber: String?,
        val exceptionFile: List<String>? = listOf(),
        val valueAddedTax1: String? = null,
        val valueAddedTax2: String? = null,
        val merchantCategoryCode: String? = null,
        val merchantNameAndLocation: String? = null
) {
    override fun toString(): String {
        return Describer.describe(this)
    }
}
