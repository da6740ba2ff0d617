package com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData

/**
 * Asks the host for the extended logging data to send with the processing options.
 */
class ExtendedLoggingDataRequest(val processingData: ProcessingData)
