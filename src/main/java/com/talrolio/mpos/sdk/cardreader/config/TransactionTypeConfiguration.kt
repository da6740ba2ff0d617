/*
 * Pairs a nullable transaction type with a nullable list of combination configurations.
 */
package com.talrolio.mpos.sdk.cardreader.config

import com.talrolio.mpos.sdk.transaction.TransactionType
import com.s.text.Describer

data class TransactionTypeConfiguration(
        val transactionType: TransactionType?,
        val combinationConfigurations: List<CombinationConfiguration>?
) {
    /**
     * Describer output replaces the generated data-class toString.
     */
    override fun toString(): String {
        return Describer.describe(this)
    }
}
