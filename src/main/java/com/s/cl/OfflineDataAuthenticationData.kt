package com.s.cl

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.sdk.cardcheck.TagValueMatcher
import com.lorlatec.staticdata.StaticAuthenticationData
import com.s.cd.KeyRecovery
import com.s.certificate.CertificateRecovery
import com.s.du.fromHex

/**
 * OfflineDataAuthenticationData data class.
 *
 * @property processingData The processingData
 * @property issuerPKCertificate The issuer public key certificate
 * @property issuerPKExponent The issuer public key exponent
 * @property issuerPKRemainder The issuer public key remainder
 * @property iccPKCertificate The ICC public key certificate
 * @property iccPKExponent The ICC public key exponent
 * @property caPkIndex The CA Public Key Index
 * @property rid The RID
 * @property caPublicKey The CA public key
 */
internal data class OfflineDataAuthenticationData(
    val processingData: ProcessingData,
    val issuerPKCertificate: Tlv?,
    val issuerPKExponent: Tlv?,
    val issuerPKRemainder: Tlv?,
    val iccPKCertificate: Tlv?,
    val iccPKExponent: Tlv?,
    val caPkIndex: Tlv?,
    val rid: String?,
    val caPublicKey: TerminalCAPublicKey?
) {
    /**
     * Both keys are read inside the iccKeyRecovery and dynamicDataVerification builders. They must
     * be assigned before those values are evaluated, or an UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var iccPublicKey: ByteArray

    lateinit var issuerPublicKey: ByteArray

    /**
     * The recovered data byteArray
     */
    var recoveredData: ByteArray = byteArrayOf()

    private val staticDataSource: Lazy<ByteArray> = lazy {
        StaticAuthenticationData(processingData).staticDataStorage()
    }
    /**
     * The CA modulus is the recovery key, and it is empty when no CA public key was found. The CA
     * exponent is wrapped in a TLV with an empty tag.
     */
    val issuerKeyRecovery: Lazy<KeyRecovery> = lazy {
        KeyRecovery(
            OdaKeyRetrievalConfig(
                caPublicKey?.publicKeyModulus?.fromHex() ?: byteArrayOf(),
                issuerPKCertificate,
                Tlv("", caPublicKey?.exponentInHex?.fromHex()),
                issuerPKExponent,
                issuerPKRemainder,
                staticData(),
                4,
                TagValueMatcher(2.toByte())
            )
        )
    }

    /**
     * The ICC key is recovered with issuerPublicKey, so issuer recovery must finish first. A
     * missing ICC remainder becomes a tag-only TLV rather than null.
     */
    val iccKeyRecovery: Lazy<KeyRecovery> = lazy {
        KeyRecovery(
            OdaKeyRetrievalConfig(
                issuerPublicKey,
                iccPKCertificate,
                issuerPKExponent,
                iccPKExponent,
                processingData.findTlv(EmvTag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_REMAINDER.tag)
                    ?: Tlv(EmvTag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_REMAINDER.tag),
                staticData(),
                10,
                TagValueMatcher(4.toByte())
            )
        )
    }

    val dynamicDataVerification: Lazy<CertificateRecovery> = lazy {

        CertificateRecovery(
            processingData.responseTlv(EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.tag)
                    ?: Tlv(EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.tag),
            iccPKExponent ?: Tlv(EmvTag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_EXPONENT.tag),
            processingData.cardTlv(EmvTag.CRYPTOGRAM_INFORMATION_DATA.tag)
                    ?: Tlv(EmvTag.CRYPTOGRAM_INFORMATION_DATA.tag),
            iccPublicKey,
            processingData.unpredictableNumber(),
            TagValueMatcher(5.toByte()),
            processingData.tlvEntries().toByteArray(),
            processingData.gpoResponse?.tlvList?.tlvs.orEmpty(),
            processingData.dataStorageUsed
        )
    }

    /**
     * Static data is computed once through the lazy source and shared by both key recoveries.
     */
    internal fun staticData(): ByteArray = staticDataSource.value

    /** The issuer public key certificate's checks; when they pass, issuerPublicKey is kept. */
    internal fun recoverIssuerKey(): Boolean = issuerKeyRecovery.value.let { recovery ->
        recovery.verify(pan(), false, ByteArray(0)).also { if (it) issuerPublicKey = recovery.publicKey() }
    }

    /** The ICC public key certificate's checks, over the static data; when they pass, iccPublicKey is kept. */
    internal fun recoverIccKey(): Boolean = iccKeyRecovery.value.let { recovery ->
        recovery.verify(pan(), true, staticData()).also { if (it) iccPublicKey = recovery.publicKey() }
    }

    private fun pan(): ByteArray? = processingData.cardTlv(EmvTag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN.tag)?.content
}
