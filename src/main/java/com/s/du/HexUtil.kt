@file:JvmName("HexUtil")

package com.s.du

import com.sdk.bytes.ByteInfo
import java.math.BigDecimal
import kotlin.math.pow

// Byte, hex string, BCD and bit conversions.

private const val HEX =
    "0123456789ABCDEF"

/**
 * Masks to 0..255 first so a negative byte still indexes HEX; 0xAF gives "AF", high nibble first.
 */
fun Byte.toHexChars(): CharSequence {
    val hex = toUnsignedInt()
    return StringBuilder(2)
        .append(HEX[hex shr 4])
        .append(HEX[hex and 0xF])
}

fun Byte.toHex(): String =
    toHexChars().toString()

/**
 * Two upper-case digits per byte, in order: 01 AF gives "01AF"; an empty array gives "".
 */
fun ByteArray.toHex(): String =
    joinToString(separator = "") { it.toHex() }

/**
 * Big-endian into exactly size bytes: 0x1234.toBytes(3) gives 00 12 34. Higher bytes that do not
 * fit are dropped. Zero or a negative receiver leaves all bytes zero.
 */
fun Int.toBytes(size: Int): ByteArray {
    val result = ByteArray(size)
    var remaining = this
    var currentIndex = size - 1
    // Big-endian, filled from the last byte; leading bytes stay zero
    while (remaining > 0 && currentIndex >= 0) {
        result[currentIndex] = (remaining and 0xFF).toByte()
        remaining = remaining ushr 8
        currentIndex--
    }
    return result
}

/**
 * Values under 0x80 take one byte. Otherwise the first byte is 0x80 or'd with the count of length
 * bytes: 300 gives 82 01 2C.
 */
fun encodeLength(length: Int): ByteArray {
    if (length < 0x80) {
        return byteArrayOf(length.toByte())
    }


    val temp = ByteArray(4)
    var currentLength = length
    var index = 0
    while (currentLength > 0) {
        temp[index] = (currentLength and 0xFF).toByte()
        currentLength = currentLength shr 8
        index++
    }


    // temp holds the bytes low-first, so they are copied in reverse after the count byte.
    val result = temp.copyOf(index + 1)
    for (i in 0 until index) {
        result[i + 1] = temp[index - i - 1]
    }
    result[0] = (index or 0x80).toByte()

    return result
}

fun Int.toBcd(size: Int): ByteArray =
    toLong().toBcd(size)

/**
 * Packs two decimal digits per byte, right-aligned: 1234.toBcd(3) gives 00 12 34. Digits beyond 2
 * * size are dropped; zero or negative gives all zeros.
 */
fun Long.toBcd(size: Int): ByteArray {
    var remaining = this
    val result = ByteArray(size)
    var currentIndex = size - 1
    // Two decimal digits per byte, filled from the last byte
    while (remaining > 0 && currentIndex >= 0) {
        val lowNibble = remaining % 10
        remaining /= 10
        val highNibble = (remaining % 10) shl 4
        remaining /= 10
        result[currentIndex] = (highNibble or lowNibble).toByte()
        currentIndex--
    }
    return result
}

/**
 * Only uppercase digits are accepted, and lowercase throws IllegalArgumentException. A trailing
 * odd character is ignored, and blank input gives an empty array.
 */
fun String.fromHex(): ByteArray {
    val hexString = trim()
    if (hexString.isBlank()) {
        return byteArrayOf()
    }
    return ByteArray(hexString.length ushr 1) {
        val i = 2 * it
        val hiIndex = HEX.indexOf(hexString[i])
        val lowIndex = HEX.indexOf(hexString[i + 1])
        val notAHexNumber = hiIndex < 0 || lowIndex < 0
        require(!notAHexNumber) { "String is not a hexadecimal: \"$hexString\"}" }
        (lowIndex or (hiIndex shl 4)).toByte()
    }
}

/**
 * One byte per character holding its digit value, so "1A" gives 01 0A; a character outside HEX
 * yields -1.
 */
fun String.hexDigitsToBytes(): ByteArray =
    map {
        val byteIndex = HEX.indexOf(it)
        byteIndex.toByte()
    }.toByteArray()

/**
 * Scales by 10^precision and drops the remaining fraction: 12.345 with precision 2 becomes 1234.
 */
fun BigDecimal.toBcd(size: Int, precision: Int): ByteArray =
    this.multiply(BigDecimal.valueOf(10.0.pow(precision.toDouble()))).toLong().toBcd(size)

/**
 * Index 0 holds the least significant bit: 0x05 gives true, false, true, then five false.
 */
fun Byte.toBits() =
    this.toUnsignedInt().let { byte ->
        var remaining = byte
        BooleanArray(8) {
            val current = (remaining and 1) != 0
            remaining = remaining shr 1
            current
        }
    }

/**
 * Inverse of toBits, with index 0 as the lowest bit; bits past index 31 are shifted out.
 */
fun BooleanArray.toInt() : Int {
    var result = 0
    for (i in indices.reversed()) result = (result shl 1) or (if (get(i)) 1 else 0)
    return result
}

fun Byte.toUnsignedInt(): Int =
    this.toInt().and(0xFF)

/**
 * The decimal number the digits from index from to index to (both included) spell, one digit per
 * byte as hexDigitsToBytes gives them: 02 05 gives 25.
 */
fun ByteArray.digitsToInt(from: Int, to: Int): Int =
    copyOfRange(from, to + 1).fold(0) { number, digit -> number * 10 + digit }

/**
 * One ByteInfo per byte of the hex string, as toBits reads it.
 */
fun String.toByteInfoList(): List<ByteInfo> =
    fromHex().toByteInfoList()

/** One ByteInfo per byte. */
fun ByteArray.toByteInfoList(): List<ByteInfo> =
    map { ByteInfo(it) }
