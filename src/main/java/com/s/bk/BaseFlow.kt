/*
 * Sends a processing-options request through the SDK context once a subclass's startFlow calls
 * processTlv with an optional logging TLV. With tearing recovery active, the flow either resumes a
 * torn transaction from the recovery log or stores a fresh recovery record before sending. The
 * result is saved as gpoResponse, and then the context proceeds or cancels.
 */
package com.s.bk

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.galvevik.gpo.TlvResponse
import com.s.ec.SdkContext
import com.s.dx.TearingRecoveryRecord

abstract class BaseFlow(internal val baseSdk: SdkContext<*>) {

    protected abstract val retryLimit: Int
    /**
     * Set by processTlv, then read by tlvBytes and copied into the recovery record.
     */
    private var loggingTlv: Tlv? = null

    protected abstract fun startFlow()
    protected abstract fun buildRequest(): TlvResponse

    fun execute() {
        startFlow()
    }

    protected fun processTlv(tlv: Tlv?) {
        loggingTlv = tlv
        with(baseSdk) {
            val data = processingData()
            if (data.tearingRecoveryActive) {
                // Resuming replays the stored count, the stored data wrapped in a command template
                // and any stored extra TLV, then returns without calling buildRequest.
                if (data.recoveringTornTransaction) {
                    val device = recoveryLog()
                    connectRequest {
                        reader().resumeProcessingOptions(
                            device.count,
                            Tlv(EmvTag.COMMAND_TEMPLATE.tag, device.store().toByteArray()).toByteArray() +
                                (device.extraTlv()?.toByteArray() ?: byteArrayOf())
                        )
                    }
                    return
                }
                with(processingData()) {
                    val device = recoveryLog()
                    // The new record snapshots the PDOL data, retry limit, candidate AID, card
                    // feature data and logging TLV, and overwrites the recovery log.
                    val builder = TearingRecoveryRecord.Builder(pdolData, retryLimit)
                    builder.aid = candidates?.currentCandidate?.applicationIdentifier
                    builder.cardFeatureDescriptor.content = cardFeatureDescriptor()?.toByteArray()?.copyOf()
                    builder.cardVersionNumber.content = cardFeatureVersion()?.content?.copyOf()
                    builder.extraTlv = loggingTlv?.copy()
                    device.copyFrom(builder.build())
                }
            }
            // Reached when tearing recovery is off, or after the recovery log is updated.
            connectRequest(whenExecute = ::buildRequest)
        }
    }

    companion object {
        @JvmStatic
        fun proceedWithoutData(flow: BaseFlow) {
            flow.processTlv(null)
        }
    }

    protected fun processingBytes(): ByteArray = baseSdk.processingData().pdolData.toByteArray()

    /**
     * Empty after proceedWithoutData, so appending it to a request adds nothing.
     */
    protected fun tlvBytes(): ByteArray =
        loggingTlv?.toByteArray() ?: byteArrayOf()

    private fun connectRequest(whenExecute: () -> TlvResponse) {
        baseSdk.execute(
            whenExecute,
            { response ->
                baseSdk.processingData().gpoResponse = when {
                    response == null -> null
                    response.isExecutionFailed() -> null
                    else -> response
                }
                baseSdk.proceed()
            },
            {
                baseSdk.cancel()
            }
        )
    }

}
