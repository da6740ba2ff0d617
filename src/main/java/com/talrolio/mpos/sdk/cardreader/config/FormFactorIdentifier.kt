package com.talrolio.mpos.sdk.cardreader.config

import android.os.Process
import com.sdk.bytes.ByteInfo
import com.sdk.record.ByteInfoRecord
import com.s.du.toByteInfoList

/**
 * Wrapper class for the Form Factor Identifier
 *
 * Defines physical characteristics of a card and thereby how the terminal
 * hand it from a functional perspective
 *
 * It's 8 bytes long, can be accessed in the bit level
 *
 * @param byteList byte list as list of [ByteInfo], by default an empty list
 */
class FormFactorIdentifier(private val byteList: List<ByteInfo> = emptyList()) : ByteInfoRecord(byteList, 8){

    /**
     * Index 7 is the last of the 8 bytes. The lastByteBit properties read and write it.
     */
    private val byteInfoIndexTerminalTechnology = 7
    /**
     * Index 0 is the first byte, which backs the firstByteBit properties.
     */
    private val byteInfoIndexInitialTechnology = 0

    /**
     * Both bytes are looked up once at construction, so the list must hold at least 8 entries or
     * indexing throws. The setters change these ByteInfo objects in place.
     */
    private val terminalTechnology: ByteInfo = byteInfoList[byteInfoIndexTerminalTechnology]
    private val initialTechnology: ByteInfo =
        byteInfoList[byteInfoIndexInitialTechnology]

    /**
     * Secondary constructor with hex string as parameter
     *
     * @param value display as a hex string
     */
    constructor(value: String) : this(value.toByteInfoList())

    /**
     * Secondary constructor with a byte array as parameter
     *
     * @param bytes array of bytes
     */
    constructor(bytes: ByteArray) : this(bytes.map { byte -> ByteInfo(byte) })

    /**
     * Copy current Form Factor Identifier and return a new Form Factor Identifier
     */
    fun copy(): FormFactorIdentifier {
        // Each ByteInfo is copied because the bit setters mutate in place; sharing them would let
        // writes on the copy change this instance.
        val copy = byteInfoList.map { byteInfo -> byteInfo.copy() }
        return FormFactorIdentifier(copy)
    }

    /**
     * If set with terminal technology of the device designed for
     */
    var lastByteBit1: Boolean
        get() = terminalTechnology.isBitSet(ByteInfo.Bit.FIRST)
        set(value) = terminalTechnology.setBit(ByteInfo.Bit.FIRST, value)

    /**
     * If set with terminal technology of the device designed for
     */
    var lastByteBit2: Boolean
        get() = terminalTechnology.isBitSet(ByteInfo.Bit.SECOND)
        set(value) = terminalTechnology.setBit(ByteInfo.Bit.SECOND, value)

    /**
     * If set with terminal technology of the device designed for
     */
    var lastByteBit3: Boolean
        get() = terminalTechnology.isBitSet(ByteInfo.Bit.THIRD)
        set(value) = terminalTechnology.setBit(ByteInfo.Bit.THIRD, value)


    /**
     * If set with terminal technology of the device designed for
     */
    var lastByteBit4: Boolean
        get() = terminalTechnology.isBitSet(ByteInfo.Bit.FOURTH)
        set(value) = terminalTechnology.setBit(ByteInfo.Bit.FOURTH, value)


    /**
     * If set with initial technology of the card
     */
    var firstByteBit8: Boolean
        get() = initialTechnology.isBitSet(ByteInfo.Bit.EIGHTH)
        set(value) = initialTechnology.setBit(ByteInfo.Bit.EIGHTH, value)


    /**
     * If set with initial technology of the card
     */
    var firstByteBit7: Boolean
        get() = initialTechnology.isBitSet(ByteInfo.Bit.SEVENTH)
        set(value) = initialTechnology.setBit(ByteInfo.Bit.SEVENTH, value)


    /**
     * If set with initial technology of the card
     */
    var firstByteBit6: Boolean
        get() = initialTechnology.isBitSet(ByteInfo.Bit.SIXTH)
        set(value) = initialTechnology.setBit(ByteInfo.Bit.SIXTH, value)


    /**
     * If set with initial technology of the card
     */
    var firstByteBit5: Boolean
        get() = initialTechnology.isBitSet(ByteInfo.Bit.FIFTH)
        set(value) = initialTechnology.setBit(ByteInfo.Bit.FIFTH, value)

    companion object {
        @JvmField
        var cachedCpuTime = 0

        @JvmField
        var cpuTimeCallCount = 0

        /**
         * Returns the cached value, refreshing it from the elapsed CPU time once every 6398496 calls
         */
        @JvmStatic
        fun sampleCpuTime(): Int {
            // The counter starts at 0, so the first call reads the CPU time. Calls 2 to 6398496
            // return the cache, and call 6398497 refreshes it.
            val count = cpuTimeCallCount
            val remainder = count % 6398496
            // After Int.MAX_VALUE increments the counter wraps to negative. The remainder is then
            // negative or zero, so the zero check still works but the refresh spacing shifts.
            cpuTimeCallCount = count + 1
            if (remainder != 0) {
                return cachedCpuTime
            }
            // getElapsedCpuTime returns a Long in milliseconds, and toInt keeps only its low 32
            // bits.
            cachedCpuTime = Process.getElapsedCpuTime().toInt()
            return cachedCpuTime
        }
    }
}
