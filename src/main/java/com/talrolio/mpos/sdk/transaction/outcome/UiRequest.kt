package com.talrolio.mpos.sdk.transaction.outcome

/**
 * A message for the cardholder. Its fields come with the outcome steps that build it.
 */
class UiRequest {
    enum class MessageIdentifier {
        APPROVED,
        APPROVED_PLEASE_SIGN,
        AUTHORISING_PLEASE_WAIT,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        NOT_AUTHORISED,
        PLEASE_INSERT_OR_SWIPE_CARD,
        PRESENT_CARD,
        PROCESSING_ERROR
    }
}
