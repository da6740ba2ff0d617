package com.talrolio.mpos.sdk.transaction.outcome

/**
 * The interface an outcome asks the cardholder to try instead.
 */
enum class AlternateInterface {
    CONTACT_CHIP_OR_MAG_STRIPE
}
