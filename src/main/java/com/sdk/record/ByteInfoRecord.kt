package com.sdk.record

import com.s.data.ByteConvertible
import com.sdk.bytes.ByteInfo

/**
 * A fixed-length value read bit by bit, as the qualifiers and flags the kernel keeps; an empty
 * list stands for length zero bytes.
 */
open class ByteInfoRecord(list: List<ByteInfo> = emptyList(), length: Int) : ByteConvertible {
    val byteInfoList: List<ByteInfo> = list.ifEmpty { List(length) { ByteInfo(0) } }

    override fun toByteArray(): ByteArray = ByteArray(byteInfoList.size) { byteInfoList[it].toByte() }
}
