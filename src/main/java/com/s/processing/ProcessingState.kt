/*
 * Reads a ProcessingData once at construction, keeping its TLV entries, secondary data, random
 * data, terminal qualifiers and whether the card application version number has content. Equality
 * and hashing use only the wrapped ProcessingData, so the cached fields never affect equality;
 * toString is handed to Describer.
 */
package com.s.processing

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.s.random.RandomData
import com.s.secondary.SecondaryData
import com.s.text.Describer
import com.s.ea.TlvData

class ProcessingState(
    private val processingData: ProcessingData
) {
    val tlvEntries: TlvData = processingData.tlvEntries()
    private val qualifiers: TerminalTransactionQualifiers = processingData.terminalTransactionQualifiers
    val secondaryData: SecondaryData = processingData.secondaryData()
    val randomData: RandomData = processingData.randomData()
    private val msModeSupported: Boolean = qualifiers.isMsModeSupported
    /**
     * This is true only when the tag is found and its content is non-null, so a missing tag gives
     * false.
     */
    private val hasVersionNumber: Boolean =
        processingData.findTlv(EmvTag.APPLICATION_VERSION_NUMBER_CARD.tag())?.content != null

    override fun toString(): String = Describer.describe(this)

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ProcessingState -> processingData == other.processingData
        else -> false
    }

    override fun hashCode(): Int = processingData.hashCode()
}
