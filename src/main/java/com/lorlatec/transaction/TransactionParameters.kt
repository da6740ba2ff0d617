/*
 * Holds one transaction's terminal qualifiers, amounts, country, currency, date, type and
 * unpredictable number, plus whether an online PIN is required.
 */
package com.lorlatec.transaction

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.transaction.TransactionType
import com.galvevik.amount.Amount
import com.s.text.Describer
import java.util.Currency

/**
 * Generated equals and hashCode compare unpredictableNumber by array reference, not by its contents.
 */
data class TransactionParameters(val qualifiers: TerminalTransactionQualifiers,
    private val amount: Amount,
    private val otherAmount: Amount,
    private val countryCode: String,
    private val currency: Currency,
    private val transactionDate: String,
    private val transactionType: TransactionType,
    private val unpredictableNumber: ByteArray,
    val onlinePinRequired: Boolean) {

  /**
   * Overrides the generated data-class toString, so the output follows Describer's format.
   */
  override fun toString(): String = Describer.describe(this)
}
