package com.sdk.outcomeflow

import com.s.ec.FlowCallback
import com.sdk.flow.Outcome
import com.s.ec.SdkContext
import com.sdk.outcome.OutcomeData
import com.galvevik.reader.ConnectionListener

/**
 * Waits for a reader event and finishes with a timeout outcome if none arrives in time
 */
class ReaderEventWait : FlowCallback<OutcomeData> {
    override fun execute(sdk: SdkContext<OutcomeData>) {
        // Finishes with TIMED_OUT if no reader event arrives within timeoutMillis.
        val timer = sdk.schedule((sdk.data as OutcomeData).timeoutMillis) { sdk.display(Outcome.TIMED_OUT, null, false) }
        sdk.reader().waitForConnection(object : ConnectionListener {
            override fun onConnected() {
                // The timer is cancelled first so a late timeout cannot finish a flow the event
                // already moved on.
                timer.cancel()
                sdk.clearPending()
                sdk.proceed()
            }
        })
    }
}
