package com.talrolio.mpos.sdk.transaction.outcome

/**
 * The cardholder verification an outcome asks for, with the value it is written as.
 */
enum class CardholderVerificationMethod(val value: String) {
    SIGNATURE("SIGNATURE"),
    CONFIRMATION_CODE_VERIFIED("CONFIRMATION_CODE_VERIFIED"),
    N_A("N_A")
}
