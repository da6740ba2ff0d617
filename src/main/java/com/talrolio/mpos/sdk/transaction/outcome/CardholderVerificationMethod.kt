package com.talrolio.mpos.sdk.transaction.outcome

/**
 * The cardholder verification an outcome asks for, with its value string.
 */
enum class CardholderVerificationMethod(val value: String) {
    N_A("N/A"),
    SIGNATURE("Signature"),
    CONFIRMATION_CODE_VERIFIED("Confirmation Code Verified")
}
