/*
 * Wraps a five-byte ByteInfoRecord and reads or sets single bits of its first and second bytes
 * through named accessors. The byte fields are taken from byteInfoList during construction, so
 * setting a bit through them changes the record itself. The companion keeps a shared counter and a
 * cached value refreshed from elapsed realtime, independent of any instance.
 */
package com.sdk.fiveflags

import android.os.SystemClock
import com.sdk.bytes.ByteInfo
import com.sdk.record.ByteInfoRecord

open class FiveByteFlags : ByteInfoRecord(length = 5) {
    private var firstIndex = 0
    private val secondIndex = 1
    private val thirdIndex = 2
    private val fourthIndex = 3
    private val fifthIndex = 4

    /**
     * byteInfoList must already hold at least five entries when this initialiser runs; the index
     * fields are declared above so they are set by then.
     */
    val byte1: ByteInfo = byteInfoList[firstIndex]
    val byte2: ByteInfo = byteInfoList[secondIndex]
    val thirdByte: ByteInfo = byteInfoList[thirdIndex]
    private val byte5: ByteInfo = byteInfoList[fifthIndex]
    val byte4: ByteInfo = byteInfoList[fourthIndex]

    fun isBit8Set() = byte1.isBitSet(ByteInfo.Bit.EIGHTH)
    fun setBit8(value: Boolean) = byte1.setBit(ByteInfo.Bit.EIGHTH, value)
    fun setBit6() = byte1.setBit(ByteInfo.Bit.SIXTH, true)
    fun isBit5Set() = byte1.isBitSet(ByteInfo.Bit.FIFTH)
    fun hasThird() = byte1.isBitSet(ByteInfo.Bit.THIRD)
    fun setBit3() = byte1.setBit(ByteInfo.Bit.THIRD, true)
    fun setByte2Bit5(value: Boolean) = byte2.setBit(ByteInfo.Bit.FIFTH, value)

    companion object {
        @JvmField
        var counter: Int = 0

        @JvmField
        var patchNumber: Int = 0

        // Refreshes the cached value once every 5399281 calls.
        @JvmStatic
        fun nextId(): Int {
            val count = counter
            counter = count + 1
            // Count 0 refreshes, so the first call reads the clock; counts 1 through 5399280
            // return the cached value, and count 5399281 refreshes again.
            if (count % 5399281 != 0) {
                return patchNumber
            }
            // toInt keeps only the low 32 bits of the milliseconds since boot.
            patchNumber = SystemClock.elapsedRealtime().toInt()
            return patchNumber
        }
    }

    // Byte 2 b5: requested service not allowed for card product.
    fun setAllowed(value: Boolean) = setByte2Bit5(value)
}
