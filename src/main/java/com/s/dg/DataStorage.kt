/*
 * Parses a data storage blob into an 8-byte header followed by fixed 10-byte container records,
 * all built lazily on first access. The header and the record area are sliced through the supplied
 * ByteSlicer, and each record then supplies its container id for the id list. clear wipes the raw
 * data, the trailer, the header, every record and every id. toByteArray hands out a copy of the
 * raw bytes, so callers cannot change the stored data through it.
 */
package com.s.dg

import com.app.tlv.clearBytes
import com.s.data.ByteContainer

class DataStorage(
        val data: ByteArray,
        val trailer: ByteArray,
        val reader: com.zalratec.util.ByteSlicer) : ByteContainer {

    // The first 8 bytes form the header, the rest are 10-byte container records
    private val headerLength = 8
    private val containerSize = 10

    private val header: ByteArray by lazy {
        if (data.isNotEmpty()) {
            reader.copyRange(data, 0, headerLength)
        } else {
            ByteArray(0)
        }
    }

    private val containers: List<DataContainerRecord> by lazy {
        val list = mutableListOf<DataContainerRecord>()
        if (data.isNotEmpty()) {
            val containersData = reader.copyRange(data, headerLength, data.size)
            // The record area must be a multiple of 10 bytes: 30 bytes gives records at 0, 10 and
            // 20, while 25 bytes fails at 20 because copyOfRange past the end throws.
            for (i in containersData.indices step containerSize) {
                val containerRecord = containersData.copyOfRange(i, i + containerSize)
                list.add(DataContainerRecord(containerRecord))
            }
        }
        list
    }

    private val containerIdList: List<ByteArray> by lazy {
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
        data.clearBytes()
        trailer.clearBytes()
        headerBytes().clearBytes()
        records().forEach {
            it.clear()
        }
        getContainerIds().forEach {
            it.clearBytes()
        }
    }
}
