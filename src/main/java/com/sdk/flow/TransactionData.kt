package com.sdk.flow

import com.s.certificate.CertificateRecovery
import com.s.certificate.CertificateRecoveryStep
import com.s.cf.ParsedRecord
import com.s.cl.OfflineDataAuthenticationData
import com.s.ee.TerminalVerificationResults
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData

/**
 * The offline data authentication of one card, as the authentication flow checks it: the issuer
 * and ICC key recoveries and the SDAD recovery of oda, with their checks.
 */
internal class TransactionData(private val oda: OfflineDataAuthenticationData) {

    /** The card's ODA data objects and the TVR, by the names the flow logs them. */
    class Details(
        val status: TerminalVerificationResults,
        val issuerData: Tlv?,
        val terminalData: ByteArray,
        val signedData: Tlv?,
        val iccData: Tlv?,
        val iccExponent: Tlv?,
        val iccRemainder: Tlv?,
        val interchangeTlv: Tlv?
    )

    private val processing: ProcessingData get() = oda.processingData

    val issuerKey: ByteArray get() = oda.issuerKeyRecovery.value.publicKey()

    val recoveredData: ByteArray get() = oda.recoveredData

    val staticData: ByteArray get() = oda.staticData()

    /** The ICC dynamic data the SDAD carries. */
    val dynamicData: ByteArray get() = dynamicDataVerification().content().bytes

    /** The cryptogram information data the SDAD carries. */
    val cryptogram: ByteArray get() = dynamicDataVerification().content().cryptogramInformationData

    fun issuerPKCertificate(): Tlv? = oda.issuerPKCertificate

    fun issuerExponent(): ByteArray? = oda.issuerPKExponent?.content

    /** The issuer public key certificate's checks; when they pass, the issuer key is kept. */
    fun checkIssuerCertificate(): Boolean = oda.recoverIssuerKey()

    /** The ICC public key certificate's checks; when they pass, the ICC key is kept. */
    fun checkIccCertificate(): Boolean = oda.recoverIccKey()

    /** The SDAD recovery; it needs the ICC public key. */
    fun dynamicDataVerification(): CertificateRecovery = oda.dynamicDataVerification.value

    /** The recovered SDAD: as long as the ICC modulus, its header and format, an allowed ICC dynamic number length. */
    fun verifySignature(recovery: Any?): Boolean {
        val sdad = recovery as CertificateRecovery
        return CertificateRecoveryStep.MODULUS_LENGTH_CHECK(sdad) && CertificateRecoveryStep.HEADER_MATCH(sdad) &&
            CertificateRecoveryStep.DYNAMIC_NUMBER_LENGTH_ALLOWED(sdad)
    }

    /** The SDAD's cryptogram information data is the card's. */
    fun checkCryptogram(): Boolean = CertificateRecoveryStep.CID_MATCH(dynamicDataVerification())

    /** The SDAD's hash, over its data and the terminal's unpredictable number. */
    fun checkHash(): Boolean = CertificateRecoveryStep.HASH_MATCH(dynamicDataVerification())

    /** The transaction data hash code, over the PDOL values and the GPO data objects. */
    fun checkTransactionDataHash(): Boolean = CertificateRecoveryStep.TRANSACTION_DATA_HASH_MATCH(dynamicDataVerification())

    /** The application cryptogram the SDAD carries. */
    fun result(): ByteArray = dynamicDataVerification().content().applicationCryptogram

    fun dynamicSignature(): ParsedRecord = dynamicDataVerification().recoveredCertificate()

    /** The eight parts of the recovered SDAD. */
    fun signatureParts(): Any = dynamicSignature().let {
        arrayOf(it.header, it.format, it.hashAlgorithmIndicator, it.dynamicDataLength, it.content, it.padPattern, it.hashResult, it.trailer)
    }

    fun details(): Details = Details(
        processing.terminalVerificationResults,
        processing.responseTlv(EmvTag.ISSUER_APPLICATION_DATA.tag),
        processing.tlvEntries().toByteArray(),
        processing.responseTlv(EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.tag),
        oda.iccPKCertificate,
        oda.iccPKExponent,
        processing.findTlv(EmvTag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_REMAINDER.tag),
        processing.cardTlv(EmvTag.CRYPTOGRAM_INFORMATION_DATA.tag)
    )
}
