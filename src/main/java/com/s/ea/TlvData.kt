package com.s.ea

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.dt.ByteArrayBuilder
import com.app.tlv.countLengthBytes
import com.app.tlv.hasLongTagForm
import com.s.data.ByteContainer
import com.s.du.toHex
import com.s.du.toUnsignedInt

/**
 * Parses a data object list into headers that have no values. Serializes only the entries' values.
 */
class TlvData(private val bytes: ByteArray?) : ByteContainer {
    @JvmField
    var entries: MutableList<TlvEntry> = mutableListOf()

    init {
        if (bytes != null && bytes.isNotEmpty()) {
            entries.addAll(parseEntries())
        }
    }

    /**
     * Copy constructor. The empty byte array makes init parse nothing, then the entries are
     * rebuilt from the source's headers and copies of its values.
     */
    constructor(tlvData: TlvData) : this(byteArrayOf()) {
        entries = tlvData.entries
            .map { TlvEntry(it.header, it.content?.copyOf()) }
            .toMutableList()
    }

    /**
     * Returns the first entry when a tag occurs more than once.
     */
    fun findEntry(tag: String?) = entries.find { it.header.tag == tag }

    fun forEachEntry(action: (TlvEntry) -> Unit) {
        entries.forEach(action)
    }

    /**
     * Headers are not written; a list parsed from bytes has null values, so the output is empty.
     */
    override fun toByteArray() =
        ByteArrayBuilder()
            .apply { entries.forEach { append(it.content) } }
            .toByteArray()

    override fun clear() {
        entries.forEach { it.clear() }
        entries.clear()
    }

    // Reads a data object list: each tag is followed by a one-byte length and no value.
    private fun parseEntries(): MutableList<TlvEntry> {
        val entries = mutableListOf<TlvEntry>()
        var index = 0
        bytes?.let { bytes ->
            while (index < bytes.size) {
                val tagLength = if (bytes[index].hasLongTagForm()) {
                    1 + bytes.copyOfRange(index + 1, bytes.size).countLengthBytes()
                } else {
                    1 // tag is only one byte
                }
                // The length byte sits at index + tagLength, so it must be inside the array. A
                // trailing incomplete entry is dropped.
                if (index + tagLength >= bytes.size) {
                    break // tag or length byte runs past the end of the list
                }
                val tagBytes = bytes.copyOfRange(index, index + tagLength)
                // Read unsigned, so bytes 0x80 to 0xFF give lengths 128 to 255.
                val dataLength = bytes[index + tagLength].toUnsignedInt()
                val header = TlvHeader(
                    tag = tagBytes.toHex(),
                    length = dataLength
                )
                val entry = TlvEntry(
                    header = header
                )
                entries += entry
                // Example: a two-byte tag plus its length byte advances index by 3.
                index += tagLength + 1 // contentLength is only one byte
            }
        }
        return entries
    }

    fun toTlvList() = entries.map { Tlv(it.header.tag, it.content) }

    override fun toString(): String =
        entries.joinToString(separator = "") {
            (it.content ?: byteArrayOf()).toHex()
        }
}
