package com.talrolio.mpos.sdk.cardreader.config

import com.sdk.bytes.ByteInfo
import com.sdk.record.ByteInfoRecord
import com.s.du.fromHex

/**
 * Terminal Transaction Qualifiers (TTQ) will be used to indicate the reader’s payment capabilities to
 * the card and the card’s cvm requirements to reader.
 */
class TerminalTransactionQualifiers(private val byteList: List<ByteInfo> = listOf()) : ByteInfoRecord(byteList, 4) {

    /**
     * Indices are zero-based: Byte 1 in the comments below is index 0, Byte 2 is index 1, Byte 3
     * is index 2.
     */
    private val byteInfoIndexReaderCvmRequirements = 1
    private val byteInfoIndexReaderAdditionalCapabilities = 2
    private var byteInfoIndexReaderCapabilities = 0

    /**
     * Initializers run in declaration order, so the index fields must stay above these lines or
     * they would still read as zero. The val flags are fixed at construction; only the var flags
     * reread the byte on each access.
     */
    private val readerCapabilities = byteInfoList[byteInfoIndexReaderCapabilities]
    private val readerCvmRequirements = byteInfoList[byteInfoIndexReaderCvmRequirements]
    private val readerAdditionalCapabilities = byteInfoList[byteInfoIndexReaderAdditionalCapabilities]

    // Byte 1 b8 - Terminal support for mag-stripe mode
    val isMsModeSupported = readerCapabilities.isBitSet(ByteInfo.Bit.EIGHTH)
    // Byte 1 b6 - Terminal support for EMV mode
    val isEmvModeSupported = readerCapabilities.isBitSet(ByteInfo.Bit.SIXTH)
    // Byte 1 b5 - Terminal support for contact chip
    val isEmvCcSupported = readerCapabilities.isBitSet(ByteInfo.Bit.FIFTH)
    // Byte 1 b4 - Terminal is offline-capable only
    val isReaderOfflineOnly = readerCapabilities.isBitSet(ByteInfo.Bit.FOURTH)
    // Byte 1 b3 - Terminal support for Online PIN
    val isOnlinePinSupported = readerCapabilities.isBitSet(ByteInfo.Bit.THIRD)
    // Byte 1 b2 - Signature (paper)
    val isSignatureSupported = readerCapabilities.isBitSet(ByteInfo.Bit.SECOND)
    // Byte 1 b1 - ODA for online authorizations
    val isOdaForOnlineAuthorisationSupported = readerCapabilities.isBitSet(ByteInfo.Bit.FIRST)
    // Byte 2 b7 - CVM required
    var isCvmRequired: Boolean
        get() = readerCvmRequirements.isBitSet(ByteInfo.Bit.SEVENTH)
        set(value) {
            readerCvmRequirements.setBit(ByteInfo.Bit.SEVENTH, value)
        }
    // Byte 2 b6 - Offline PIN
    val isCCOfflinePinSupported = readerCvmRequirements.isBitSet(ByteInfo.Bit.SIXTH)
    // Byte 2 b8 - Online cryptogram required
    var isOnlineCryptogramRequired: Boolean
        get() = readerCvmRequirements.isBitSet(ByteInfo.Bit.EIGHTH)
        set(value) {
            readerCvmRequirements.setBit(ByteInfo.Bit.EIGHTH, value)
        }
    // Byte 3 b8 - Issuer Update Processing
    val isIssuerUpdateProcessingSupported = readerAdditionalCapabilities.isBitSet(ByteInfo.Bit.EIGHTH)
    // Byte 3 b7 - Consumer Device CVM
    val isConsumerDeviceCvmSupported = readerAdditionalCapabilities.isBitSet(ByteInfo.Bit.SEVENTH)

    /**
     * Byte order is kept, so bytes[0] becomes Byte 1.
     */
    constructor(bytes: ByteArray) : this(bytes.map {
        ByteInfo(it)
    })

    // Parses the qualifiers from a hex string
    internal constructor(terminalTransactionQualifier: String) : this(terminalTransactionQualifier.fromHex())

    /**
     * Copies each ByteInfo, so setting bits on the copy leaves this instance's byte objects
     * untouched.
     */
    fun copy(): TerminalTransactionQualifiers {
        return TerminalTransactionQualifiers(byteInfoList.map {
            it.copy()
        })
    }
}
