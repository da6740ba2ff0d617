package com.talrolio.mpos.sdk.transaction.outcome

enum class TryAgainOutcomeType {
    CD_CVM,
    TEARING_RECOVERY;

    /** Try again from start B, after the cardholder presents the card again. */
    fun outcomeParameters(): OutcomeParameters = OutcomeParameters(
        start = OutcomeParameters.Start.B,
        uiRequestOnOutcome = UiRequest(UiRequest.MessageIdentifier.PRESENT_CARD, UiRequest.Status.READY_TO_READ)
    )
}
