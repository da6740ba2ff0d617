package com.s.dg

import com.sdk.memory.wipe
import com.sdk.secure.Clearable
import com.s.du.DeviceProbe

class DataContainerRecord(val data: ByteArray) : Clearable {

    // Record layout: id [0, 4), flag at 4, length at 5, value [6, 8), payload from 8 to the end
    private val tagEnd = 4
    private val flagIndex = 5
    private val valueStart = 6
    private val valueEnd = 8

    private val tagBytes: ByteArray by DeviceProbe.lazyValue {
        data.copyOfRange(0, tagEnd)
    }

    private val flagByte: Byte by DeviceProbe.lazyValue {
        data[tagEnd]
    }

    val lengthByte: Byte by DeviceProbe.lazyValue {
        data[flagIndex]
    }

    private val valueBytes: ByteArray by DeviceProbe.lazyValue {
        data.copyOfRange(valueStart, valueEnd)
    }

    private val payloadBytes: ByteArray by DeviceProbe.lazyValue {
        data.copyOfRange(valueEnd, data.size)
    }

    fun containerId(): ByteArray = tagBytes
    fun getFlag(): Byte = flagByte
    fun value(): ByteArray = valueBytes
    fun payload(): ByteArray = payloadBytes

    override fun clear() {
        wipe(data)
        wipe(containerId())
        wipe(value())
        wipe(payload())
    }

}
