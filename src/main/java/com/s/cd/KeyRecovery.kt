package com.s.cd

import com.s.certificate.CertificateRecovery
import com.s.cl.ByteRecord
import com.s.cl.OdaKeyRetrievalConfig
import com.s.du.toHex
import com.zalratec.util.ByteSlicer
import java.security.MessageDigest
import java.time.YearMonth

/**
 * Recovers a public key certificate with the key one level up: the certificate raised to that
 * key's exponent modulo its modulus, read as a ByteRecord.
 */
class KeyRecovery internal constructor(private val config: OdaKeyRetrievalConfig) {

    private val recovered: ByteRecord by lazy {
        // A missing key or certificate, or a zero modulus, gives an empty record.
        val bytes = CertificateRecovery.recoverBytes(config.certificate?.content, config.exponentUsedInDataRecovering?.content, config.key)
        ByteRecord(bytes, ByteSlicer(), config.panLength)
    }

    /** The recovered certificate, computed once. */
    fun record(): ByteRecord = recovered

    /**
     * The checks of EMV Book 2 on a recovered issuer (6.3) or ICC (6.4) public key certificate, in
     * order: certificate as long as the recovering modulus; header, format and trailer; the hash
     * of format through key digits, remainder, exponent and hashedData; the issuer identifier
     * leading pan (3 to 8 digits), or with wholePan the PAN equal to pan; not expired before this
     * month; SHA-1 and RSA indicators.
     */
    fun verify(pan: ByteArray?, wholePan: Boolean, hashedData: ByteArray): Boolean {
        val certificate = config.certificate?.content ?: ByteArray(0)
        val record = record()
        return certificate.isNotEmpty() && certificate.size == config.key?.size &&
            config.validator?.matches(record) == true &&
            hashMatches(record, hashedData) &&
            panMatches(record.panDigits.toHex().trimEnd('F'), pan?.toHex()?.trimEnd('F'), wholePan) &&
            notExpired(record.expiryDate.toHex()) &&
            record.hashAlgorithmIndicator.contentEquals(ALGORITHM) && record.publicKeyAlgorithmIndicator.contentEquals(ALGORITHM)
    }

    /** The recovered key's modulus: its leftmost digits in the certificate, then the remainder. */
    fun publicKey(): ByteArray = record().publicKeyDigits + (config.remainder?.content ?: ByteArray(0))

    private fun hashMatches(record: ByteRecord, hashedData: ByteArray): Boolean =
        MessageDigest.getInstance("SHA-1").digest(
            record.certificateFormat + record.panDigits + record.expiryDate + record.serialNumber + record.hashAlgorithmIndicator +
                record.publicKeyAlgorithmIndicator + record.publicKeyLength + record.exponentLength + record.publicKeyField +
                (config.remainder?.content ?: ByteArray(0)) +
                (config.exponentUsedInHash?.content ?: ByteArray(0)) + hashedData
        ).contentEquals(record.hashResult)

    private fun panMatches(digits: String, pan: String?, wholePan: Boolean): Boolean = when {
        pan == null -> false
        wholePan -> digits == pan
        else -> digits.length in 3..8 && pan.startsWith(digits)
    }

    /** The certificate's expiry date is MMYY. */
    private fun notExpired(mmyy: String): Boolean = runCatching {
        !YearMonth.of(2000 + mmyy.substring(2, 4).toInt(), mmyy.substring(0, 2).toInt()).isBefore(YearMonth.now())
    }.getOrDefault(false)

    private companion object {
        /** The hash algorithm (SHA-1) and public key algorithm (RSA) indicator. */
        val ALGORITHM = byteArrayOf(1)
    }
}
