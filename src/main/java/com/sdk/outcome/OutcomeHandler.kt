package com.sdk.outcome

import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest.MessageIdentifier

/** The outcomes a kernel ends a transaction with. */
interface OutcomeHandler {
    fun sendDeclined()

    fun sendApproved()

    fun sendOnlineRequest()

    fun tryAnotherInterfaceOrEnd()

    fun tryAnotherInterfaceOrDecline()

    fun sendTryAgain(type: TryAgainOutcomeType)

    /** The defaults are TransactionUi.Defaults': the identifier INSERT_SWIPE_OR_TRY_ANOTHER_CARD, no base record. */
    fun endApplication(
        status: Int,
        identifier: MessageIdentifier? = MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        withBaseRecord: Boolean = false
    )

    fun tearingRecoveryOrEnd()

    fun decideOutcome()
}
