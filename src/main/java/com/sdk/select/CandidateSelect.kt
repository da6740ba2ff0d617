package com.sdk.select

import com.galvevik.stream.Observer
import com.s.ec.FlowCallback
import com.sdk.flow.Outcome
import com.s.ec.SdkContext

class CandidateSelect : FlowCallback {
    override fun handle(observer: Observer, data: Any) {
        this.dispatch(observer, data as SdkContext)
    }

    override fun process(sdk: SdkContext) {
        sdk.execute({
            // Tries the candidates in order until one is selected successfully or none is left
            while (true) {
                val candidateList = sdk.state().candidateList
                // The iterator is created once and kept in state, so a later pass resumes after
                // the last tried candidate instead of restarting.
                if (candidateList.iterator == null) {
                    candidateList.iterator = candidateList.items.listIterator()
                }
                val iterator = candidateList.iterator
                // Current becomes null once the list is used up.
                candidateList.current = if (iterator != null && iterator.hasNext()) iterator.next() else null
                val candidate = candidateList.current

                // An empty or exhausted list ends the flow with CANDIDATES_EXHAUSTED.
                if (candidate == null) {
                    sdk.finish(Outcome.CANDIDATES_EXHAUSTED)
                    break
                }

                val directoryData = sdk.reader().selectApplication(candidate.selectionKey)

                // A failed selection loops on to the next candidate.
                if (directoryData.isSuccessful()) {
                    val selectContext = directoryData.value()
                    sdk.state().selectedApplication = selectContext
                    sdk.next()
                    break
                }
            }
        })
    }
}
