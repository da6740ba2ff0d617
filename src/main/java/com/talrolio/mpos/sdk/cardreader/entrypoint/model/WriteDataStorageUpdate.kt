package com.talrolio.mpos.sdk.cardreader.entrypoint.model

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.transaction.TransactionData
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData

/**
 * The transaction's state at its outcome, for a data storage write.
 */
class WriteDataStorageUpdate(
    val selectedCombinations: CombinationConfiguration?,
    val transactionData: TransactionData,
    val processingData: ProcessingData
)
