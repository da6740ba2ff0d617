package com.talrolio.mpos.sdk.cardreader.config

import com.galvevik.amount.Amount
import com.s.text.Describer

/**
 * Data class representing entry point configuration data
 *
 * Contains entry point specific configuration data:
 *
 * @param statusCheckSupported               status check support flag
 * @param zeroAmountAllowed                  zero amount allowed flag
 * @param zeroAmountAllowedForOfflineAllowed zero amount allowed for offline flag
 * @param readerContactlessTransactionLimit  reader contactless transaction limit
 * @param readerContactlessFloorLimit        reader contactless floor limit
 * @param readerCvmRequiredLimit             reader cvm required limit
 * @param terminalFloorLimit                 terminal floor limit
 * @param terminalTransactionQualifiers      terminal transaction qualifiers
 * @param extendedSelectionSupportFlag       extended card selection support flag
 */
data class EntryPointConfigurationData(
    val statusCheckSupported: Boolean?,
    val zeroAmountAllowed: Boolean?,
    val zeroAmountAllowedForOfflineAllowed: Boolean?,
    val readerContactlessTransactionLimit: Amount?,
    val readerContactlessFloorLimit: Amount?,
    val readerCvmRequiredLimit: Amount?,
    val terminalFloorLimit: Amount?,
    val terminalTransactionQualifiers: TerminalTransactionQualifiers?,
    val extendedSelectionSupportFlag: Boolean?
) {
    /**
     * Replaces the generated data-class toString with Describer output. Equals, hashCode and
     * copy stay generated and still compare all nine fields, nulls included. Every field is
     * nullable, so any of them may be absent.
     */
    override fun toString(): String = Describer.describe(this)
}
