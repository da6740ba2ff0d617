/*
 * Splits one container record's raw bytes into id, flag, length, value and payload at fixed
 * offsets. Each part is read lazily on first access. Each byte-array getter returns one copy, made
 * once and then cached, so clear wipes both the source array and the copies callers received.
 */
package com.s.dg

import com.app.tlv.clearBytes
import com.s.data.Clearable

class DataContainerRecord(val data: ByteArray) : Clearable {

    // Record layout: id [0, 4), flag at 4, length at 5, value [6, 8), payload from 8 to the end
    private val idEnd = 4
    private val lengthIndex = 5
    private val valueStart = 6
    private val valueEnd = 8

    private val idBytes: ByteArray by lazy {
        data.copyOfRange(0, idEnd)
    }

    private val flagByte: Byte by lazy {
        data[idEnd]
    }

    val lengthByte: Byte by lazy {
        data[lengthIndex]
    }

    private val valueBytes: ByteArray by lazy {
        data.copyOfRange(valueStart, valueEnd)
    }

    private val payloadBytes: ByteArray by lazy {
        // A record shorter than 8 bytes makes copyOfRange throw on first access, while exactly 8
        // bytes gives an empty payload.
        data.copyOfRange(valueEnd, data.size)
    }

    fun containerId(): ByteArray = idBytes
    fun getFlag(): Byte = flagByte
    fun value(): ByteArray = valueBytes
    fun payload(): ByteArray = payloadBytes

    /**
     * The getters return the cached copies, so these calls clear the same arrays earlier callers
     * were handed.
     */
    override fun clear() {
        data.clearBytes()
        containerId().clearBytes()
        value().clearBytes()
        payload().clearBytes()
    }

}
