/*
 * Pairs value bytes sliced from a TLV buffer with the DataLength that described them; the defaults
 * stand for "no match". Its companion caches Runtime totalMemory, refreshed on the first call and
 * every 9444483rd call after.
 */
package com.app.tlv

data class DataRegion(val dataBytes: ByteArray? = null, private val dataLength: DataLength? = DataLength()) {

    companion object {
        @JvmField
        var cachedMemory = 0
        @JvmField
        var sampleIndex = 0
        @JvmStatic
        fun sampleMemory(): Int {
            val index = sampleIndex
            sampleIndex = index + 1
            if (index % 9444483 == 0) {
                cachedMemory = Runtime.getRuntime().totalMemory().toInt()
            }
            return cachedMemory
        }
    }
}
