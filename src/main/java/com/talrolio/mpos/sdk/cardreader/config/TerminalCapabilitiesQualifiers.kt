package com.talrolio.mpos.sdk.cardreader.config

import android.os.Process
import com.sdk.bytes.ByteInfo
import com.sdk.record.ByteInfoRecord
import com.s.du.toByteInfoList

/**
 * Wrapper class representing terminal capabilities
 *
 * Its a 3 bytes long, can be accessed in the bit level
 *
 * @param list byte list as list of [ByteInfo], by default an empty list
 */
class TerminalCapabilitiesQualifiers(list: List<ByteInfo> = emptyList()) : ByteInfoRecord(list, 3) {

    /**
     * Byte order is fixed: 0 is card data input, 1 is CVM, 2 is security capability.
     */
    private val byteInfoIndexDataInputCapabilities = 0
    private val byteInfoIndexCvmCapabilities = 1
    private val byteInfoIndexSecurityCapability = 2

    /**
     * Indexing at construction needs at least 3 entries in the list, otherwise it throws.
     */
    private val cardDataInputCapabilities = byteInfoList[byteInfoIndexDataInputCapabilities]
    private val cvmCapabilities = byteInfoList[byteInfoIndexCvmCapabilities]
    /**
     * The is flags below are vals computed once from these bytes during construction, so later
     * changes to the bytes are not reflected. Initializers run in declaration order, so these
     * lookups must stay above them.
     */
    private val securityCapability = byteInfoList[byteInfoIndexSecurityCapability]

    /**
     * Secondary constructor with hex string as parameter
     *
     * @param value display as a hex string
     */
    constructor(value: String) : this(value.toByteInfoList())

    /**
     * Secondary constructor with a byte array as parameter
     *
     * @param bytes array of bytes
     */
    constructor(bytes: ByteArray) : this(bytes.map { byte -> ByteInfo(byte) })

    /**
     * if Manual key entry capability is supported or not
     */
    val isManualKeyEntrySupported: Boolean =
        cardDataInputCapabilities.isBitSet(ByteInfo.Bit.EIGHTH)


    /**
     * if Magnetic stripe entry capability is supported or not
     */
    val isMsSupported: Boolean =
        cardDataInputCapabilities.isBitSet(ByteInfo.Bit.SEVENTH)

    /**
     * if IC with contacts entry capability is supported or not
     */
    val isIcWithContactSupported: Boolean =
        cardDataInputCapabilities.isBitSet(ByteInfo.Bit.SIXTH)

    /**
     * if Plaintext PIN for ICC verification capability is supported or not
     */
    val isPlaintextPinForIccVerificationSupported: Boolean =
        cvmCapabilities.isBitSet(ByteInfo.Bit.EIGHTH)


    /**
     * if Enciphered PIN for online verification capability is supported or not
     */
    val isEncipheredPinForOnlineVerificationSupported: Boolean =
        cvmCapabilities.isBitSet(ByteInfo.Bit.SEVENTH)

    /**
     * if signature (paper) capability is supported or not
     */
    val isSignaturePaperSupported: Boolean =
        cvmCapabilities.isBitSet(ByteInfo.Bit.SIXTH)

    /**
     * if Enciphered PIN for offline verification capability is supported or not
     */
    val isEncipheredPinForOfflineVerificationSupported: Boolean =
        cvmCapabilities.isBitSet(ByteInfo.Bit.FIFTH)

    /**
     * if no CVM required capability is supported or not
     */
    val isNoCvmRequired: Boolean =
        cvmCapabilities.isBitSet(ByteInfo.Bit.FOURTH)

    /**
     * if Static Data Authentication (SDA) capability is supported or not
     */
    val isSDASupported: Boolean =
        securityCapability.isBitSet(ByteInfo.Bit.EIGHTH)

    /**
     * if Dynamic Data Authentication (DDA) capability is supported or not
     */
    val isDDASupported: Boolean =
        securityCapability.isBitSet(ByteInfo.Bit.SEVENTH)

    /**
     * if Card capture capability is supported or not
     */
    val isCardcaptureSupported: Boolean =
        securityCapability.isBitSet(ByteInfo.Bit.SIXTH)

    /**
     * if Combined DDA/application cryptogram (CDA) capability is supported or not
     */
    val isCDASupported: Boolean =
        securityCapability.isBitSet(ByteInfo.Bit.FOURTH)

    companion object {
        @JvmField
        var uidCallCount = 0

        @JvmField
        var cachedUid = 0

        /**
         * Returns the cached value, refreshing it from the process uid once every 5570025 calls
         */
        @JvmStatic
        fun sampleUid(): Int {
            // The first call (count 0) reads the uid. The next 5570024 calls return the cache,
            // then it refreshes. After overflow the counter goes negative and refreshes only at
            // exact multiples.
            val count = uidCallCount
            val remainder = count % 5570025
            uidCallCount = count + 1
            if (remainder != 0) {
                return cachedUid
            }
            // myUid already returns an Int, so nothing is truncated here, unlike the CPU time
            // sample.
            cachedUid = Process.myUid()
            return cachedUid
        }
    }

}
