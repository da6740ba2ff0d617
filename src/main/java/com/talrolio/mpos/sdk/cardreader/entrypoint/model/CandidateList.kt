/*
 * Holds candidates sorted once by ascending priority, with a stable sort keeping the input order
 * among equal priorities. Entries added later through the mutable list are not re-sorted. The
 * iteration cursor and current candidate are public fields set by callers, and clear empties both
 * them and the list.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.model

class CandidateList(
        candidates: List<Candidate> = emptyList()
) {
    @JvmField
    var matchingCandidatesIterator: Iterator<Candidate>? = null

    @JvmField
    var currentCandidate: Candidate? = null

    @JvmField
    val candidates: MutableList<Candidate> = candidates.sortedWith(CandidateComparator()).toMutableList()


    fun clear() {
        reset()
        candidates.clear()
    }


    /**
     * Drops the iteration state and the current candidate.
     */
    private fun reset() {
        matchingCandidatesIterator = null
        currentCandidate = null
    }


    fun hasCandidateStartingWith(prefix: String) = candidates.any { it.adfName.startsWith(prefix) }

    override fun toString(): String = "CandidateList(candidates=$candidates)"
}
