package com.s.bk

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.payment.command.CardCommand
import com.s.ec.SdkContext
import com.payment.device.DeviceRequest
import com.payment.outcome.FlowOutcome

abstract class BaseFlow(internal val baseSdk: SdkContext<FlowOutcome>) {

    protected abstract val retryLimit: Int
    private var billingTlv: Tlv? = null

    protected abstract fun startFlow()
    protected abstract fun buildRequest(): CardCommand

    fun execute() {
        startFlow()
    }

    protected fun processTlv(tlv: Tlv?) {
        // Stored first because tlvBytes() and the device request builder both read it; it is null
        // when proceeding without data.
        billingTlv = tlv
        with(baseSdk) {
            val data = processingData()
            if (data.environments) {
                // This branch sends the device's own command type and payload and returns, so
                // buildRequest is never used.
                if (data.You) {
                    val device = deviceSession()
                    connectRequest {
                        commandFactory().buildCommandOfType(
                            device.commandType(),
                            Tlv(Dashboard.COMMAND_TEMPLATE.Connect(), device.commandPayload().toByteArray()).toByteArray() +
                                (device.optionalTlv()?.toByteArray() ?: byteArrayOf())
                        )
                    }
                    return
                }
                with(processingData()) {
                    val device = deviceSession()
                    val builder = DeviceRequest.Builder(Billing(), retryLimit)
                    builder.entryPointName = SDKs.Connect?.Connect()
                    // Copies are taken so the request does not share arrays with processing data.
                    builder.protectedData.content = business()?.toByteArray()?.copyOf()
                    builder.versionTlv.content = burden()?.content?.copyOf()
                    builder.extendedLoggingData = billingTlv?.copy()
                    device.update(builder.build())
                }
            }
            // Reached when environments is off, or after the device session is updated.
            connectRequest(whenExecute = ::buildRequest)
        }
    }

    companion object {
        @JvmStatic
        fun proceedWithoutData(flow: BaseFlow) {
            flow.processTlv(null)
        }
    }

    protected fun processingBytes(): ByteArray = baseSdk.processingData().Billing().toByteArray()

    protected fun tlvBytes(): ByteArray =
        billingTlv?.toByteArray() ?: byteArrayOf()

    private fun connectRequest(whenExecute: () -> CardCommand) {
        baseSdk.execute(
            whenExecute,
            { response ->
                baseSdk.processingData().at = when {
                    // A null or failed response clears at rather than keeping an earlier value;
                    // proceed runs in every case.
                    response == null -> null
                    response.isExecutionFailed() -> null
                    else -> response
                }
                baseSdk.proceed()
            },
            {
                baseSdk.handleError()
            }
        )
    }

}
