/*
 * Carries a candidate list, two UI requests and an enabled flag, plus a timeout that public
 * construction fixes at 30_000 milliseconds.
 */
package com.sdk.outcome

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest
import com.s.text.Describer

data class OutcomeData private constructor(
        val candidateList: CandidateList?,
        var primaryRequest: UiRequest?,
        var secondaryRequest: UiRequest?,
        val enabled: Boolean,
        val timeoutMillis: Long
) {
    constructor(candidateList: CandidateList?,
                primaryRequest: UiRequest?,
                secondaryRequest: UiRequest?,
                enabled: Boolean) : this(candidateList, primaryRequest, secondaryRequest, enabled, 30_000L)

    override fun toString(): String = Describer.describe(this)
}
