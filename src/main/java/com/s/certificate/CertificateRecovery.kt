/*
 * Recovers a record by raising base to exponent modulo modulus, parses the bytes into a
 * ParsedRecord, and lazily derives two SHA-1 hashes that callers compare against recovered fields.
 * Each lazy runs only when its value is first read: the record is recovered once, and hashLazy and
 * contentLazy read that cached record. transactionDataHashLazy builds on filteredTagsLazy. Both
 * hashes use the one shared sha1 digest.
 */
package com.s.certificate

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.dt.ByteArrayBuilder
import com.sdk.cardcheck.TagValueMatcher
import com.s.cf.ByteSlices
import com.s.cf.ParsedRecord
import com.zalratec.util.ByteSlicer
import java.math.BigInteger
import java.security.MessageDigest

/**
 * The private constructor takes the digest as a parameter; the public one below passes a new SHA-1
 * instance.
 */
class CertificateRecovery private constructor(
    baseTlv: Tlv,
    exponentTlv: Tlv,
    cidTlv: Tlv,
    internal val modulus: ByteArray,
    internal val unpredictableNumber: ByteArray,
    internal val headerMatcher: TagValueMatcher,
    internal val pdolValues: ByteArray,
    internal val responseTlvs: List<Tlv>,
    private val dataStorageUsed: Boolean,
    internal val sha1: MessageDigest
) {
    constructor(
        baseTlv: Tlv,
        exponentTlv: Tlv,
        cidTlv: Tlv,
        modulus: ByteArray,
        unpredictableNumber: ByteArray,
        headerMatcher: TagValueMatcher,
        pdolValues: ByteArray,
        responseTlvs: List<Tlv>,
        dataStorageUsed: Boolean
    ) : this(baseTlv, exponentTlv, cidTlv, modulus, unpredictableNumber, headerMatcher, pdolValues, responseTlvs, dataStorageUsed, MessageDigest.getInstance("SHA-1"))

    /**
     * An absent TLV content becomes an empty array. An empty base parses as zero, so recovery
     * yields an empty array.
     */
    internal val base: ByteArray = baseTlv.content ?: ByteArray(0)

    private val exponent: ByteArray = exponentTlv.content ?: ByteArray(0)

    internal val expectedCid: ByteArray = cidTlv.content ?: ByteArray(0)

    /**
     * Lazy, so recover() runs once on the first recoveredCertificate() call, and later calls reuse
     * the same record.
     */
    private val certificateHolder: Lazy<ParsedRecord> = lazy { recover() }

    internal val hashLazy: Lazy<ByteArray> = lazy {
        // The hash input order is fixed: format, hash algorithm indicator, dynamic data length,
        // dynamic data, pad pattern, then unpredictableNumber. HASH_MATCH compares the result byte
        // for byte.
        sha1.digest(
            ByteArrayBuilder()
                .append(recoveredCertificate().format)
                .append(recoveredCertificate().hashAlgorithmIndicator)
                .append(recoveredCertificate().dynamicDataLength)
                .append(recoveredCertificate().content.bytes)
                .append(recoveredCertificate().padPattern)
                .append(unpredictableNumber)
                .toByteArray()
        )
    }

    internal val filteredTagsLazy: Lazy<ByteArray> = lazy {
        // Drops the signed dynamic application data TLV and any TLV without content, keeping the
        // rest in their original order.
        val filtered = responseTlvs.filter { tlv ->
            tlv.tag != EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.tag &&
                    tlv.content != null
        }

        ByteArrayBuilder().appendAll(filtered).toByteArray()
    }

    internal val transactionDataHashLazy: Lazy<ByteArray> = lazy {
        // pdolValues come first, then the filtered TLV bytes.
        sha1.digest(pdolValues + filteredTagsLazy.value)
    }

    private val contentLazy: Lazy<ByteSlices> = lazy {
        recoveredCertificate().content
    }

    internal fun recover(): ParsedRecord {
        val dataBytes = recoverBytes(base, exponent, modulus)

        return ParsedRecord(dataBytes, ByteSlicer(), dataStorageUsed)
    }

    fun content(): ByteSlices {
        return contentLazy.value
    }

    fun recoveredCertificate(): ParsedRecord {
        return certificateHolder.value
    }

    companion object {
        var startTimeCalls = 0
        var startTime = 0

        // Refreshes the cached value only once every 8545167 calls.
        fun nextStartTime(): Int {
            // Post-increment means the first call (counter 0) refreshes. Calls 1 through 8545166
            // return the cached value.
            val counter = startTimeCalls++
            if (counter % 8545167 != 0) {
                return startTime
            }
            startTime = android.os.Process.getStartElapsedRealtime().toInt()
            return startTime
        }

        /** The RSA recovery: base raised to exponent modulo modulus, as unsigned big-endian bytes. */
        internal fun recoverBytes(base: ByteArray?, exponent: ByteArray?, modulus: ByteArray?): ByteArray {
            // Any exception becomes an empty array, for example the ArithmeticException that
            // modPow throws when an empty modulus parses as zero.
            return runCatching {
                val modulusBigInt = BigInteger(1, modulus)
                val exponentBigInt = BigInteger(1, exponent)
                val baseBigInt = BigInteger(1, base)

                val modPowResult = baseBigInt
                    .modPow(exponentBigInt, modulusBigInt)
                    .toByteArray()

                when {
                    // toByteArray adds a zero sign byte when the top bit is set, so 0x80 gives
                    // [0x00, 0x80], trimmed to [0x80]. Leading zero bytes are never restored, so
                    // the result can be shorter than the modulus.
                    modPowResult[0] == 0.toByte() -> modPowResult.copyOfRange(1, modPowResult.size)
                    else -> modPowResult
                }
            }.getOrDefault(ByteArray(0))
        }
    }
}
