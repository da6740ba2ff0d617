/*
 * Base for parsers that can pass nested bytes to an optional child parser. parseChild returns null
 * when no child parser was given. The companion holds shared mutable counters for nextId, and a
 * tag lookup that returns an empty Tlv with the requested tag instead of null.
 */
package com.s.x

import android.os.SystemClock
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

abstract class BaseParser<Result, ChildResult> constructor(private val childParser: com.sdk.parser.Parser<ChildResult?>?) : com.sdk.parser.Parser<Result?> {

    constructor() : this(null)

    protected fun parseChild(bs: ByteArray): ChildResult? {
        return this.childParser?.parse(bs)
    }

    companion object {
        @JvmField
        var callCount = 0
        @JvmField
        var cachedId = 0

        @JvmStatic
        protected fun findTlvByTag(tlvList: List<Tlv>, tagKey: String): Tlv {
            return tlvList.find { tlv -> tlv.tag == tagKey } ?: Tlv(tagKey)
        }

        // Refreshes the cached uptime value only once every 8825954 calls
        @JvmStatic
        fun nextId(): Int {
            // On the first call callCount is 0, so the remainder is 0 and the uptime is read. The
            // following 8825953 calls return that cached value unchanged.
            val remainder = callCount % 8825954
            callCount++
            if (remainder != 0) {
                return cachedId
            }
            cachedId = SystemClock.uptimeMillis().toInt()
            return cachedId
        }
    }
}
