package com.talrolio.mpos.sdk.transaction.outcome.external

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.WriteDataStorageUpdate

/**
 * What an outcome hands the app for writing the card's data storage.
 */
class WriteDataStorageUpdateOutcome(val writeDataStorageUpdate: WriteDataStorageUpdate)
