package com.s.cl

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.du.toHex
import com.s.ec.DataResolver
import com.s.ec.SdkContext
import kotlin.math.min

/**
 * Collects the data needed for offline data authentication.
 */
internal class OdaDataResolver : DataResolver<OfflineDataAuthenticationData> {

    private var ridStartIndex: Int = 0
    /**
     * The RID is the first 10 characters of the AID. A 14-character AID yields its first 10, a
     * shorter AID is used whole, and no candidate gives an empty RID.
     */
    private val ridEndIndex = 10

    override fun resolve(context: SdkContext<OfflineDataAuthenticationData>): OfflineDataAuthenticationData {
        val processing = context.processingData()
        // The RID is the leading part of the selected AID.
        val rid: String = processing.candidates?.currentCandidate?.let {
            val aid = it.applicationIdentifier
            aid.substring(ridStartIndex, min(it.applicationIdentifier.length, ridEndIndex))
        }.orEmpty()
        // A missing index tag yields a tag-only TLV with null content, so the CA key lookup
        // receives an empty index string.
        val caPublicKeyIndex = processing.cardTlvs().getTlvFromList(EmvTag.CERTIFICATION_AUTHORITY_PUBLIC_KEY_INDEX_CARD)
        return OfflineDataAuthenticationData(
            context.processingData(),
            processing.cardTlvs().getTlvFromList(EmvTag.ISSUER_PUBLIC_KEY_CERTIFICATE),
            processing.cardTlvs().getTlvFromList(EmvTag.ISSUER_PUBLIC_KEY_EXPONENT),
            processing.cardTlvs().getTlvFromList(EmvTag.ISSUER_PUBLIC_KEY_REMAINDER),
            processing.cardTlvs().getTlvFromList(EmvTag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_CERTIFICATE),
            processing.cardTlvs().getTlvFromList(EmvTag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_EXPONENT),
            caPublicKeyIndex,
            rid,
            context.findCaPublicKey(
                rid,
                caPublicKeyIndex.content?.let { caPubKeyIndex ->
                    caPubKeyIndex.toHex()
                }.orEmpty()
            )
        )
    }

    /**
     * getTlvFromList never returns null. Absent tags become tag-only TLVs, so no constructor TLV
     * built here is null.
     */
    private companion object {
        /**
         * Utility function for getting TLV from list of TLV's.
         *
         * @param tagType the tag type to retrieve
         * @return Tlv object or Tlv object that holds tag and empty content if null
         */
        fun List<Tlv>.getTlvFromList(tagType: EmvTag) = firstOrNull { tlv ->
            tlv.tag == tagType.tag
        } ?: Tlv(tagType.tag)
    }
}
