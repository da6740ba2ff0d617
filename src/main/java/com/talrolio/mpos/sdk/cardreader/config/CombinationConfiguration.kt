/*
 * Describes one combination of application and kernel: an application identifier, a kernel id,
 * support flags and a list of byte arrays to read. The limits and entry point flags are read
 * through from an optional EntryPointConfigurationData.
 */
package com.talrolio.mpos.sdk.cardreader.config

import com.galvevik.amount.Amount
import com.s.text.Describer

data class CombinationConfiguration @JvmOverloads constructor(
    val applicationIdentifier: String?,
    var kernelId: String?,
    val entryPointConfigurationData: EntryPointConfigurationData?,
    val deferredAuthorizationSupported: kotlin.Boolean,
    val dataStorageSupported: kotlin.Boolean,
    val extendedLoggingSupported: kotlin.Boolean,
    val tearingRecoverySupported: kotlin.Boolean,
    val dataContainerReadList: MutableList<ByteArray>?,
    val combinationName: String = ""
) {
    /**
     * Each of these getters reads entryPointConfigurationData again on every access and returns
     * null when it is absent, so none of these values are stored in this class.
     */
    val statusCheckSupported : Boolean?
        get() = entryPointConfigurationData?.statusCheckSupported
    val zeroAmountAllowed : Boolean?
        get() = entryPointConfigurationData?.zeroAmountAllowed
    val zeroAmountAllowedForOfflineAllowed : Boolean?
        get() = entryPointConfigurationData?.zeroAmountAllowedForOfflineAllowed
    val readerContactlessTransactionLimit : Amount?
        get() = entryPointConfigurationData?.readerContactlessTransactionLimit
    val readerContactlessFloorLimit : Amount?
        get() = entryPointConfigurationData?.readerContactlessFloorLimit
    val readerCvmRequiredLimit : Amount?
        get() = entryPointConfigurationData?.readerCvmRequiredLimit
    val terminalFloorLimit: Amount?
        get() = entryPointConfigurationData?.terminalFloorLimit
    val terminalTransactionQualifiers: TerminalTransactionQualifiers?
        get() = entryPointConfigurationData?.terminalTransactionQualifiers
    val extendedSelectionSupportFlag : Boolean?
        get() = entryPointConfigurationData?.extendedSelectionSupportFlag

    /**
     * Describer builds the text, which replaces the data class's generated toString.
     */
    override fun toString(): String = Describer.describe(this)
}
