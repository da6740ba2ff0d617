/*
 * Tries the matching candidates one by one, asking the reader to select each, until one succeeds
 * or the list runs out.
 */
package com.sdk.select

import com.s.ec.FlowCallback
import com.sdk.flow.Outcome
import com.s.ec.TransactionUi
import com.s.context.ProcessingContext
import com.s.ec.SdkContext

class CandidateSelect : FlowCallback<ProcessingContext> {
    override fun execute(sdk: SdkContext<ProcessingContext>) {
        sdk.execute({
            // Tries the candidates in order until one is selected successfully or none is left
            while (true) {
                // Throws if no candidate list has been set.
                val candidateList = sdk.processingData.candidates!!
                // The iterator is kept on the candidate list, so a later execute resumes after the
                // last candidate tried instead of starting over. For example, with [A, B], where A
                // fails and B succeeds, a later call finds nothing left.
                if (candidateList.matchingCandidatesIterator == null) {
                    candidateList.matchingCandidatesIterator = candidateList.candidates.listIterator()
                }
                val iterator = candidateList.matchingCandidatesIterator
                candidateList.currentCandidate = if (iterator != null && iterator.hasNext()) iterator.next() else null
                val candidate = candidateList.currentCandidate

                if (candidate == null) {
                    // Ends the loop with the exhausted outcome; proceed is not called on this
                    // path.
                    TransactionUi.Defaults.displayWithDefaults(sdk, Outcome.CANDIDATES_EXHAUSTED, null, false, 6)
                    break
                }

                val response = sdk.reader().selectApplication(candidate.selectionKey)

                if (response.isSuccessful()) {
                    val application = response.responseContent
                    sdk.processingData.selectedApplication = application
                    // The qualifiers pre-processing set for the selected combination come into force.
                    sdk.processingData.preProcessingData?.preProcessingIndicators?.firstOrNull { (combination, _) ->
                        combination.applicationIdentifier == candidate.applicationIdentifier && combination.kernelId == candidate.kernelId
                    }?.second?.transactionQualifiers?.let { sdk.processingData.terminalTransactionQualifiers = it }
                    sdk.proceed()
                    break
                }
            }
        })
    }
}
