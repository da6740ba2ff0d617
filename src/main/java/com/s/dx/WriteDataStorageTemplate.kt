/*
 * Wraps raw template bytes, parses them into TLVs once at construction and keeps those with the
 * DATA_STORE tag. A companion counter hands out a seed taken from the uptime clock and reused
 * between refreshes.
 */
package com.s.dx

import android.os.SystemClock

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.data.ByteContainer
import com.app.tlv.parseTlvs
import com.app.tlv.clearBytes

class WriteDataStorageTemplate(private val content: ByteArray) : ByteContainer {
    constructor() : this(byteArrayOf())

    val version = 1
    /**
     * Any exception from parseTlvs leaves an empty list, so malformed content counts as having no
     * data.
     */
    val tlvs: List<Tlv> =
        runCatching {
            parseTlvs(content)
        }.getOrDefault(listOf())
    val dataStoreTlvs: List<Tlv> =
        tlvs.filter {
            it.tag == EmvTag.DATA_STORE.tag
        }
    val hasData: Boolean = content.isNotEmpty() && tlvs.isNotEmpty()

    /**
     * Returns the held array itself, the same one clear() acts on. tlvs and hasData are not
     * recomputed afterwards.
     */
    override fun toByteArray(): ByteArray = content

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WriteDataStorageTemplate

        if (!content.contentEquals(other.content)) return false
        if (hasData != other.hasData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + hasData.hashCode()
        return result
    }

    override fun clear() {
        content.clearBytes()
    }

    override fun toString(): String =
        "WriteDataStorageTemplate(content=${content.contentToString()})"

    companion object {
        @JvmField
        var seedCounter = 0
        private const val SEED_CYCLE_LENGTH = 5_199_808
        @JvmField
        var lastSeed: Int = 0

        // Refreshes the cached value from the uptime clock once per cycle
        @JvmStatic
        fun nextSeed(): Int {
            // The counter is read before it increments, so calls 1, 5,199,809 and so on refresh
            // the seed.
            val shouldResetSeed = (seedCounter++ % SEED_CYCLE_LENGTH) == 0
            if (shouldResetSeed) {
                // elapsedRealtime counts milliseconds since boot, and toInt keeps only its low 32
                // bits.
                lastSeed = SystemClock.elapsedRealtime().toInt()
            }
            return lastSeed
        }
    }
}
