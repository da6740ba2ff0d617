package com.s.dg

import com.sdk.memory.wipe
import com.sdk.secure.ToByteArray
import com.s.du.DeviceProbe

class DataStorage(
        val data: ByteArray,
        val trailer: ByteArray,
        val reader: com.sdk.reader.DataReader) : ToByteArray {

    // The first 8 bytes form the header, the rest are 10-byte container records
    private val headerLength = 8
    private val containerSize = 10

    private val header: ByteArray by DeviceProbe.lazyValue {
        if (data.isNotEmpty()) {
            reader.read(data, 0, headerLength)
        } else {
            ByteArray(0)
        }
    }

    private val containers: List<DataContainerRecord> by DeviceProbe.lazyValue {
        val list = mutableListOf<DataContainerRecord>()
        if (data.isNotEmpty()) {
            val containersData = reader.read(data, headerLength, data.size)
            for (i in containersData.indices step containerSize) {
                val containerRecord = containersData.copyOfRange(i, i + containerSize)
                list.add(DataContainerRecord(containerRecord))
            }
        }
        list
    }

    private val containerIdList: List<ByteArray> by DeviceProbe.lazyValue {
        records().map {
            it.containerId()
        }
    }

    override fun toByteArray(): ByteArray {
        return copyBytes()
    }

    fun copyBytes(): ByteArray {
        return data.copyOf()
    }

    fun headerBytes(): ByteArray = header
    fun getContainerIds(): List<ByteArray> = containerIdList
    fun records(): List<DataContainerRecord> = containers

    override fun clear() {
        wipe(data)
        wipe(trailer)
        wipe(headerBytes())
        records().forEach {
            it.clear()
        }
        getContainerIds().forEach {
            wipe(it)
        }
    }
}
