package com.sdk.outcomeflow

import com.galvevik.stream.Observer
import com.s.ec.FlowCallback
import com.sdk.flow.Outcome
import com.s.ec.SdkContext
import com.sdk.outcome.OutcomeData
import com.sdk.reader.ReaderListener

/**
 * Waits for a reader event and finishes with a timeout outcome if none arrives in time
 */
class ReaderEventWait : FlowCallback {
    override fun handle(observer: Observer, data: Any) {
        this.dispatch(observer, data as SdkContext)
    }

    override fun process(sdk: SdkContext) {
        // Finishes with TIMED_OUT if no reader event arrives within timeoutMillis.
        val timer = sdk.schedule((sdk.data() as OutcomeData).timeoutMillis) { sdk.finish(Outcome.TIMED_OUT) }
        sdk.reader().setListener(object : ReaderListener {
            override fun onEvent() {
                // The timer is cancelled first so a late timeout cannot finish a flow the event
                // already moved on.
                timer.cancel()
                sdk.stop()
                sdk.next()
            }
        })
    }
}
