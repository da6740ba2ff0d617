/*
 * Delays the flow by the primary UI request's hold time when repeat is supported, then shows the
 * secondary request if there is one and proceeds; otherwise it proceeds at once.
 */
package com.sdk.outcomeflow

import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.sdk.outcome.OutcomeData

class HoldTimeWait : FlowCallback<OutcomeData> {
    private val factor = 100
    private var defaultTimeout = 0L

    override fun execute(sdk: SdkContext<OutcomeData>) {
        val data = sdk.data as OutcomeData

        // The hold time is multiplied by 100, so 5 gives 500; a missing request or hold time gives
        // 0, which skips the wait.
        val primaryUiRequestTimeoutMillis = (data.primaryRequest?.holdTime?.toLong() ?: defaultTimeout) * factor

        val isRepeatModuleSupported = sdk.processingData.repeatSupported
        if (isRepeatModuleSupported && primaryUiRequestTimeoutMillis > defaultTimeout) {
            sdk.schedule(primaryUiRequestTimeoutMillis) {
                (sdk.data as OutcomeData).secondaryRequest?.let { sdk.showUiRequest(it) }
                sdk.proceed()
            }
        } else {
            sdk.proceed()
        }
    }
}
