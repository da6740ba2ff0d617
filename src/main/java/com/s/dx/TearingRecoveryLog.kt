/*
 * Wraps one mutable TearingRecoveryRecord as a RecoveryLog. copyFrom swaps in a copy built through
 * the record's Builder, and populate copies held entry contents into a caller's store. matches
 * checks a candidate aid, feature descriptor and version against the record, and clear empties the
 * record in place.
 */
package com.s.dx

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.ea.TlvData as EntryStore

/**
 * Holds a single record; count exposes its p1.
 */
class TearingRecoveryLog private constructor(
    private var state: TearingRecoveryRecord
) : RecoveryLog {

    private constructor(builder: TearingRecoveryRecord.Builder) : this(builder.build())
    constructor() : this(TearingRecoveryRecord.Builder(EntryStore(null as ByteArray?), 0))

    override val count: Int
        get() = state.p1

    /**
     * Returns the held store itself, not a copy.
     */
    override fun store(): EntryStore = state.store

    override fun extraTlv(): Tlv? = state.extraTlv

    /**
     * Ignores p1 and extraTlv.
     */
    override val isEmpty: Boolean
        get() = state.store.entries.isEmpty() &&
                (state.aid.isNullOrEmpty()) &&
                state.cardFeatureDescriptor.content == null &&
                state.cardVersionNumber.content == null

    /**
     * Every entry of the given store is overwritten, either with a copy of the held content for
     * the same tag or with null when the held store lacks that tag.
     */
    override fun populate(store: EntryStore) {
        store.forEachEntry { tlvEntry ->
            tlvEntry.content = state.store.findEntry(tlvEntry.header.tag)?.content?.copyOf()
        }
    }

    override fun copyFrom(record: TearingRecoveryRecord) {
        state = TearingRecoveryRecord.Builder(record).build()
    }

    override fun matches(data: TearingRecoveryLogMatchingData): Boolean {
        val currentFeatureDescriptor = state.cardFeatureDescriptor.content
        val aidMatches = data.candidateAid == state.aid
        val featureDescriptorMatches =
            currentFeatureDescriptor != null && data.cardFeatureDescriptor?.toByteArray()
                ?.contentEquals(currentFeatureDescriptor) == true
        // A held version with no content is compared as an empty array, so it matches a candidate
        // whose content is empty.
        val cardVersionMatches =
            data.cardVersionNumber?.content?.contentEquals(state.cardVersionNumber.content ?: ByteArray(0)) == true
        return aidMatches && featureDescriptorMatches && cardVersionMatches
    }

    override fun clear() {
        state.cardFeatureDescriptor.clear()
        state.cardVersionNumber.clear()
        state.store.clear()
        state.extraTlv?.clear()
        state.aid = null
        state.p1 = 0
    }

    override fun toString(): String =
        state.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TearingRecoveryLog) return false

        // TearingRecoveryRecord keeps Any's equals, so two logs are equal only when they hold the
        // same record instance.
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        return state.hashCode()
    }
}
