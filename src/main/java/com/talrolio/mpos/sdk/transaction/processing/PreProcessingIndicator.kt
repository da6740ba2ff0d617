package com.talrolio.mpos.sdk.transaction.processing

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.data.external.PreProcessingIndicatorData
import com.s.text.Describer

/**
 * A candidate's pre-processing indicators: forced is "contactless application not allowed",
 * optionOne "reader CVM required limit exceeded", optionTwo "status check requested", optionThree
 * "zero amount" and isRetry "reader contactless floor limit exceeded". Only transactionQualifiers
 * and isRetry can come from PreProcessingIndicatorData; forced and the three option flags start
 * false.
 */
data class PreProcessingIndicator(
        var transactionQualifiers: TerminalTransactionQualifiers? = null,
        var forced: Boolean = false,
        var optionOne: Boolean = false,
        var optionTwo: Boolean = false,
        var optionThree: Boolean = false,
        var isRetry: Boolean = false
) {
    override fun toString(): String = Describer.describe(this)
    /**
     * Returns a new instance whose var flags can change without touching this one. The qualifiers
     * go through their own copy().
     */
    fun deepCopy() = PreProcessingIndicator(
            transactionQualifiers = transactionQualifiers?.copy(),
            forced = forced,
            optionOne = optionOne,
            optionTwo = optionTwo,
            optionThree = optionThree,
            isRetry = isRetry
    )

    /**
     * isRetry is taken from readerContactlessFloorLimitExceeded; forced and the option flags keep
     * their false defaults.
     */
    constructor(
            data: PreProcessingIndicatorData
    ) : this(
            transactionQualifiers = data.terminalTransactionQualifiers,
            isRetry = data.readerContactlessFloorLimitExceeded
    )
}
