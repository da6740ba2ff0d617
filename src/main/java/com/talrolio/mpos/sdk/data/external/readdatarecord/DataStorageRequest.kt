package com.talrolio.mpos.sdk.data.external.readdatarecord

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData

/**
 * Asks the host for the data storage it keeps for this card, with the transaction's processing
 * data.
 */
class DataStorageRequest(val processingData: ProcessingData)
