/*
 * Two-byte ByteInfoRecord that exposes only its first byte, with one setter for the seventh bit.
 * Its companion keeps a shared counter and a cached value refreshed from a new java.util.Random.
 */
package com.sdk.twoflags

import com.sdk.bytes.ByteInfo
import com.sdk.record.ByteInfoRecord
import java.util.Random

class TwoByteFlags : ByteInfoRecord(length = 2) {
    val byte1: ByteInfo = byteInfoList[0]

    fun setBit7() = byte1.setBit(ByteInfo.Bit.SEVENTH, true)

    companion object {
        @JvmField
        var patchNumber: Int = 0

        @JvmField
        var counter: Int = 0

        // Refreshes the cached value once every 9495293 calls.
        @JvmStatic
        fun nextRandom(): Int {
            val count = counter
            counter = count + 1
            // Count 0 refreshes, so the first call generates a value; the next 9495292 calls reuse
            // it.
            if (count % 9495293 != 0) {
                return patchNumber
            }
            patchNumber = Random().nextInt()
            return patchNumber
        }
    }
}
