package com.talrolio.mpos.sdk.transaction

import com.galvevik.amount.Amount
import com.s.du.toBcd
import java.util.Currency
import java.util.Date

/**
 * What the merchant asked for. The emv amounts are 9F02 and 9F03's form: six bytes of BCD in the
 * currency's minor units, no cashback giving zero.
 */
data class TransactionData @JvmOverloads constructor(
    val type: TransactionType,
    val transactionDate: Date,
    val currency: Currency,
    val amountAuthorized: Amount,
    val cashbackAmount: Amount? = null
) {
    val emvAmountAuthorized: ByteArray
        get() = emvForm(amountAuthorized)

    val emvCashbackAuthorized: ByteArray
        get() = emvForm(cashbackAmount ?: Amount(0.0))

    private fun emvForm(amount: Amount): ByteArray =
        amount.value.toBcd(6, currency.defaultFractionDigits)
}
