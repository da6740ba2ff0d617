/*
 * Sorts candidates by ascending numeric priority, so priority 1 precedes the default of 15.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.model

internal class CandidateComparator : Comparator<Candidate> {
    override fun compare(firstCandidate: Candidate, secondCandidate: Candidate): Int {
        return compareValues(firstCandidate.priority, secondCandidate.priority)
    }
}
