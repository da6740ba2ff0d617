package com.talrolio.mpos.sdk.transaction

import java.util.Currency
import java.util.Date

/**
 * What the merchant asked for. Amounts come with the parts that read them.
 */
data class TransactionData(val type: TransactionType, val transactionDate: Date, val currency: Currency)
