package com.s.processing

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.core.emv.tlv.TlvTag
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.s.random.RandomData
import com.s.secondary.SecondaryData
import com.s.text.Describer
import com.s.tlvrequest.TlvEntries

class ProcessingState(
    private val processingData: ProcessingData
) {
    val tlvEntries: TlvEntries = processingData.tlvEntries()
    private val qualifiers: TerminalTransactionQualifiers = processingData.terminalTransactionQualifiers()
    val secondaryData: SecondaryData = processingData.secondaryData()
    val randomData: RandomData = processingData.randomData()
    private val msModeSupported: Boolean = qualifiers.isMsModeSupported()
    private val hasVersionNumber: Boolean =
        processingData.findTlv(TlvTag.CONTACTLESS_PAYMENT_APPLICATION_VERSION_NUMBER.tag())?.content != null

    override fun toString(): String = Describer.describe(this)

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ProcessingState -> processingData == other.processingData
        else -> false
    }

    override fun hashCode(): Int = processingData.hashCode()
}
