package com.zalratec.util

/** One byte held as a value. */
class ByteValue(private val byte: Byte) {
    fun value(): Byte = byte
}
