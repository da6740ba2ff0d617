package com.talrolio.mpos.sdk.data.external.readdatarecord

import com.s.dg.DataStorage
import com.zalratec.util.ByteSlicer
import com.zalratec.validation.RecordSizeValidator

/**
 * The host's reply to a DataStorageRequest: the stored bytes (an 8-byte header and 10-byte
 * containers), or null when it keeps none.
 */
class DataStorageResponse @JvmOverloads constructor(val data: ByteArray?, val trailer: ByteArray = ByteArray(0)) {
    fun isValid(): Boolean = data != null && RecordSizeValidator().validate(data)

    fun toDataStorage(): DataStorage = DataStorage(data ?: ByteArray(0), trailer, ByteSlicer())
}
