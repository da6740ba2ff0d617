package com.sdk.tlv

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.AMOUNT_AUTHORISED_BINARY
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.AMOUNT_AUTHORISED_NUMERIC
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.AMOUNT_OTHER_BINARY
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.AMOUNT_OTHER_NUMERIC
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.AMOUNT_REFERENCE_CURRENCY
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.TRANSACTION_CURRENCY_CODE
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.TRANSACTION_DATE
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.TRANSACTION_TYPE
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.TransactionData
import com.sdk.util.DateFormatter
import com.s.du.toBcd
import java.util.Random

/**
 * Builds the TLV for the given tag id from this transaction's data, or null when the tag is not mapped.
 */
internal fun TransactionData.tlvFor(id: String): Tlv? {
    // Each branch matches the tag from EmvTag.tag; any tag without a branch yields null, so callers
    // must handle a missing TLV.
    return when (id) {
        TRANSACTION_CURRENCY_CODE.tag -> Tlv(
            id,
            currency.numericCode.toBcd(2)
        )

        // Carries the same encoded currency code as the transaction currency tag.
        AMOUNT_REFERENCE_CURRENCY.tag -> Tlv(
            id,
            currency.numericCode.toBcd(2)
        )

        AMOUNT_OTHER_BINARY.tag -> Tlv(
            AMOUNT_OTHER_BINARY.tag,
            emvCashbackAuthorized
        )

        // The binary and numeric cashback tags carry the same emvCashbackAuthorized value, with no
        // conversion between formats.
        AMOUNT_OTHER_NUMERIC.tag -> Tlv(
            AMOUNT_OTHER_NUMERIC.tag,
            emvCashbackAuthorized
        )

        AMOUNT_AUTHORISED_BINARY.tag -> Tlv(
            AMOUNT_AUTHORISED_BINARY.tag,
            emvAmountAuthorized
        )

        // As with cashback, both authorised-amount tags share emvAmountAuthorized unchanged.
        AMOUNT_AUTHORISED_NUMERIC.tag -> Tlv(
            AMOUNT_AUTHORISED_NUMERIC.tag,
            emvAmountAuthorized
        )

        TRANSACTION_TYPE.tag -> Tlv(
            TRANSACTION_TYPE.tag,
            type.emvValue
        )

        TRANSACTION_DATE.tag -> Tlv(
            TRANSACTION_DATE.tag,
            DateFormatter.formatShortDate(this.transactionDate)
        )

        else -> null
    }
}

/**
 * File-level state, shared by every caller in the process.
 */
private var cachedRandom = 0
private var callCounter = 0

/**
 * Returns a cached random value that is regenerated once every 6441250 calls.
 */
internal fun randomValue(): Int {
    // The counter is 0 on the first call, so a value is always generated before it is returned.
    // Later values are generated on calls 6441251, 12882501 and so on. After Int overflow the
    // counter goes negative, but its multiples still leave remainder 0.
    if (callCounter % 6441250 == 0) {
        cachedRandom = Random().nextInt()
    }
    // The increment comes after the check so that the first call sees 0.
    callCounter++

    return cachedRandom
}
