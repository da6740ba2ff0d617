/*
 * Sends a data storage request built from the processing data and races the reply against a
 * 30-second timer. Whichever side finishes first claims the shared responded flag, and the other
 * side then does nothing, so the step either reports or proceeds, never both. On timeout it
 * reports a processing error. A reply cancels the timer, stores the converted directory if the
 * reply is valid, and advances the flow.
 */
package com.sdk.steps

import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest
import com.s.ec.Kind
import com.s.dg.ReadDataStorageData
import com.s.ec.SdkContext
import java.util.concurrent.atomic.AtomicBoolean

internal class DataStorageRequestStep : StorageStep {

    private var timeoutHandle: com.zalratec.jobs.BackgroundJob<Unit>? = null
    private val responded = AtomicBoolean(false)
    // Time to wait for the data storage response
    private val timeoutMillis: Long = 30_000

    override fun execute(sdk: SdkContext<ReadDataStorageData>) {
        timeoutHandle = sdk.schedule(timeoutMillis) {
            // getAndSet returns true if the reply already claimed the flag, so a late timer fires
            // harmlessly.
            if (responded.getAndSet(true)) return@schedule
            sdk.onMessageDefaults(
                    status = Kind.PROCESSING_ERROR,
                    uiMessageId = UiRequest.MessageIdentifier.PROCESSING_ERROR
            )
        }

        val request = DataStorageRequest(sdk.processingData())
        sdk.dataStorageClient()
                .processDataStorage(request) { response: DataStorageResponse ->
                    timeoutHandle?.cancel()
                    if (!responded.getAndSet(true)) {
                        if (response.isValid()) {
                            // An invalid response leaves the current directory unchanged but still
                            // lets the flow proceed.
                            sdk.processingData().storageDirectory = response.toDataStorage()
                        }
                        sdk.proceed()
                    }
                }
    }
}
