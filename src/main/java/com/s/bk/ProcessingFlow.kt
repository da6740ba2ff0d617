package com.s.bk

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest
import com.s.ec.Kind
import com.s.ec.SdkContext
import com.zalratec.jobs.BackgroundJob
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

class ProcessingFlow(sdk: SdkContext<*>) : BaseFlow(sdk) {
    override val retryLimit: Int = 0

    // Set by whichever comes first: the timeout or the extended logging response
    private val responded = AtomicBoolean(false)
    private val timeoutMillis = 30000L
    private var pendingRequest: BackgroundJob<Unit>? = null

    override fun startFlow() {
        if (baseSdk.processingData().loggingActive) {
            // Ends with PROCESSING_ERROR if no response comes within 30000 ms, and marks
            // the flow as responded so a late response is ignored.
            pendingRequest = baseSdk.schedule(timeoutMillis) {
                if (responded.getAndSet(true)) return@schedule
                baseSdk.display(Kind.PROCESSING_ERROR, UiRequest.MessageIdentifier.PROCESSING_ERROR, false)
            }
            val extendedLoggingDataRequest = ExtendedLoggingDataRequest(baseSdk.processingData())
            baseSdk
                .dataStorageClient()
                .processExtendedLogging(extendedLoggingDataRequest) { response ->
                    pendingRequest?.cancel()
                    // Only the first of timeout or response gets through; a response that arrives
                    // after the timeout has already reported FAILED is dropped.
                    if (!responded.getAndSet(true)) {
                        processTlv(response.extendedLoggingData)
                    }
                }
        } else {
            // Skips the external request; with no extended logging TLV, tlvBytes() adds nothing to
            // the command.
            proceedWithoutData(this)
        }
    }

    override fun buildRequest() =
        baseSdk
            .reader()
            .getProcessingOptions(Tlv(EmvTag.COMMAND_TEMPLATE.tag, processingBytes()).toByteArray() + tlvBytes())

    companion object {
        @JvmField
        var randomValue = 0

        @JvmField
        var callCounter = 0

        // Draws a new random value on the first call and then once every 9486700 calls
        @JvmStatic
        fun nextRandomValue(): Int {
            // Call 0 draws a value, calls 1 to 9486699 return it, and call 9486700 draws again.
            val count = callCounter
            callCounter = count + 1
            if (count % 9486700 != 0) {
                return randomValue
            }
            randomValue = Random().nextInt()
            return randomValue
        }
    }
}
