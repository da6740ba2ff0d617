package com.lorlatec.records

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * The records read from one AFL entry: the locator names the file (SFI) and how many of its records
 * take part in offline data authentication.
 */
class RecordFile(val locator: Locator, val records: List<Record>) {

    class Locator(val sfi: Int, val recordCount: Int)

    /** One record's data object. */
    class Record(private val tlv: Tlv) {
        fun tlv(): Tlv = tlv
    }
}
