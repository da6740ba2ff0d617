/*
 * Holds a decoded TLV length: the value's byte count and the size of the length field itself. Its
 * companion keeps a call counter and a cached elapsed-realtime reading.
 */
package com.app.tlv

import android.os.SystemClock

data class DataLength(val lengthValue: Int = 0, val bytesForStorage: Int = 0) {
    companion object {
        @JvmField
        var cachedElapsed = 0
        @JvmField
        var sampleIndex = 0
        @JvmStatic
        fun sampleElapsed(): Int {
            val index = sampleIndex
            sampleIndex = index + 1
            // Index 0 passes, so the first call reads the clock. Later calls return the cached
            // value until the counter reaches the next multiple.
            if (index % 8319629 == 0) {
                cachedElapsed = SystemClock.elapsedRealtime().toInt()
            }
            return cachedElapsed
        }
    }
}
