/*
 * Holds a recovery record's aid, card feature descriptor, card version, entry store, optional
 * extra Tlv and p1. Only its Builder creates it, either from a store and p1 with both card Tlvs
 * empty under fixed tags, or from another record.
 */
package com.s.dx

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.ea.TlvData as EntryStore

class TearingRecoveryRecord private constructor(
    var aid: String?,
    val cardFeatureDescriptor: Tlv,
    val cardVersionNumber: Tlv,
    val store: EntryStore,
    val extraTlv: Tlv?,
    var p1: Int) {

    override fun toString(): String {
        return listOf(
            store.toString(),
            p1,
            aid,
            cardFeatureDescriptor.toHexString(),
            cardVersionNumber.toHexString(),
            extraTlv?.toHexString()
        ).joinToString()
    }


    class Builder(
        private val store: EntryStore,
        private val p1: Int
    ) {
        var extraTlv: Tlv? = null
        var aid: String? = null
        var cardFeatureDescriptor: Tlv = Tlv(EmvTag.CARD_FEATURE_DESCRIPTOR.tag)
        var cardVersionNumber: Tlv = Tlv(EmvTag.CARD_FEATURE_VERSION_NUMBER.tag)

        /**
         * Content arrays are copied, so later changes to the source record's Tlv contents do not
         * reach the new record.
         */
        constructor(record: TearingRecoveryRecord) : this(EntryStore(record.store), record.p1) {
            cardFeatureDescriptor.content = record.cardFeatureDescriptor.content?.copyOf()
            cardVersionNumber.content = record.cardVersionNumber.content?.copyOf()
            extraTlv = record.extraTlv?.copy()
            aid = record.aid
        }

        /**
         * Passes the builder's own Tlv and store objects, so two builds from one builder share
         * them.
         */
        fun build() = TearingRecoveryRecord(
            aid = aid,
            cardFeatureDescriptor = cardFeatureDescriptor,
            cardVersionNumber = cardVersionNumber,
            store = store,
            extraTlv = extraTlv,
            p1 = p1
        )
    }
}
