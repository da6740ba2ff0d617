/*
 * Bundles a transaction with its candidate combination configurations and a mutable list pairing
 * configurations with the pre-processing indicators recorded for them. The list starts empty and
 * is only emptied again by clearIndicators(); equality and hashing cover all three values, so
 * adding indicators changes both.
 */
package com.talrolio.mpos.sdk.transaction.processing

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.transaction.TransactionData

class PreProcessingData(
        val transactionData: TransactionData,
        val combinationConfigurations: List<CombinationConfiguration>
) {
    val preProcessingIndicators: MutableList<Pair<CombinationConfiguration, PreProcessingIndicator>> =
            mutableListOf()

    fun clearIndicators() {
        preProcessingIndicators.clear()
    }

    override fun toString(): String {
        // Starts from Any's default text (class name and identity hash), then appends only the
        // indicators.
        return super.toString() + "\npreProcessingIndicators=$preProcessingIndicators"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PreProcessingData

        if (transactionData != other.transactionData) return false
        if (combinationConfigurations != other.combinationConfigurations) return false
        if (preProcessingIndicators != other.preProcessingIndicators) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transactionData.hashCode()
        result = 31 * result + combinationConfigurations.hashCode()
        result = 31 * result + preProcessingIndicators.hashCode()
        return result
    }
}
