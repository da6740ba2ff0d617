package com.lorlatec.records

import com.s.data.ByteConvertible

/**
 * The records read from one AFL entry: the locator names the file (SFI) and how many of its records
 * take part in offline data authentication.
 */
class RecordFile(val locator: Locator, val records: List<Record>) {

    class Locator(val sfi: Int, val recordCount: Int)

    /** One record's content: the data objects inside its read record template (70). */
    class Record(private val tlv: ByteConvertible) {
        fun tlv(): ByteConvertible = tlv
    }
}
