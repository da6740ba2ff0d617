/*
 * Holds the per-candidate pre-processing flags as a mutable data class, with a deepCopy for
 * independent snapshots and a secondary constructor that seeds values from
 * PreProcessingIndicatorData; the generated equality covers all six fields.
 */
package com.talrolio.mpos.sdk.transaction.processing

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.data.external.PreProcessingIndicatorData
import com.s.text.Describer

/**
 * A candidate's pre-processing indicators. Only transactionQualifiers and
 * readerContactlessFloorLimitExceeded can come from PreProcessingIndicatorData; the other flags
 * start false.
 */
data class PreProcessingIndicator(
        var transactionQualifiers: TerminalTransactionQualifiers? = null,
        var contactlessApplicationNotAllowed: Boolean = false,
        var readerCvmRequiredLimitExceeded: Boolean = false,
        var statusCheckRequested: Boolean = false,
        var zeroAmount: Boolean = false,
        var readerContactlessFloorLimitExceeded: Boolean = false
) {
    /**
     * Text comes from Describer rather than the data class's generated toString.
     */
    override fun toString(): String = Describer.describe(this)
    /**
     * Calls copy() on the qualifiers instead of sharing their reference as the generated copy()
     * would, while the Boolean flags carry over as they are; a null qualifier stays null.
     */
    fun deepCopy() = PreProcessingIndicator(
            transactionQualifiers = transactionQualifiers?.copy(),
            contactlessApplicationNotAllowed = contactlessApplicationNotAllowed,
            readerCvmRequiredLimitExceeded = readerCvmRequiredLimitExceeded,
            statusCheckRequested = statusCheckRequested,
            zeroAmount = zeroAmount,
            readerContactlessFloorLimitExceeded = readerContactlessFloorLimitExceeded
    )

    /**
     * readerContactlessFloorLimitExceeded is taken from the data; the other flags keep their false
     * defaults.
     */
    constructor(
            data: PreProcessingIndicatorData
    ) : this(
            transactionQualifiers = data.terminalTransactionQualifiers,
            readerContactlessFloorLimitExceeded = data.readerContactlessFloorLimitExceeded
    )
}
