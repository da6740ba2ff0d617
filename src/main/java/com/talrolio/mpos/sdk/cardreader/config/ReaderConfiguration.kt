package com.talrolio.mpos.sdk.cardreader.config

/**
 * The reader's settings.
 */
class ReaderConfiguration @JvmOverloads constructor(val transactionTypeConfigurations: List<TransactionTypeConfiguration>,
                                                    val terminalConfiguration: TerminalConfiguration? = null) {
    /** The combination configured for the transaction type with the candidate's AID and kernel, or null. */
    fun getCombination(type: com.talrolio.mpos.sdk.transaction.TransactionType,
                       candidate: com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate?): CombinationConfiguration? =
        candidate?.let { c ->
            transactionTypeConfigurations.firstOrNull { it.transactionType == type }?.combinationConfigurations
                ?.firstOrNull { it.applicationIdentifier == c.applicationIdentifier && it.kernelId == c.kernelId }
        }
}
