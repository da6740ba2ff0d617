/*
 * Every field of a cardholder message is optional and defaults to null, so a request sets only
 * what it needs; the nested enums give the allowed statuses, value kinds and messages.
 */
package com.talrolio.mpos.sdk.transaction.outcome

/**
 * A message for the cardholder.
 */
class UiRequest @JvmOverloads constructor(
    val messageIdentifier: MessageIdentifier? = null,
    val status: Status? = null,
    val holdTime: Int? = null,
    val languagePreference: String? = null,
    val valueQualifier: ValueQualifier? = null,
    val value: ByteArray? = null,
    val currencyCode: Int? = null
) {
    /**
     * The reader state shown alongside the message.
     */
    enum class Status {
        NOT_READY,
        IDLE,
        READY_TO_READ,
        PROCESSING,
        CARD_READ_SUCCESSFULLY,
        PROCESSING_ERROR
    }

    /**
     * Says whether value is an amount or a balance.
     */
    enum class ValueQualifier {
        AMOUNT,
        BALANCE
    }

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
