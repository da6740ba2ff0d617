package com.talrolio.mpos.sdk.card.apdu.base

import com.s.dt.ByteArrayBuilder
import com.shared.serialization.ByteArrayConvertible
import com.s.du.HexUtil

class ApduRequest<Data>(
    private val commandHeader: RequestHeader,
    private val requestData: RequestData<Data>? = null,
    private val expectedResponseLength: Int? = null
) : ByteArrayConvertible {

    override fun toHexString(): String = super.toHexString()

    override fun toByteArray(): ByteArray {

        // Serialized once so the length byte and the appended body come from the same bytes.
        val requestData = requestData?.toByteArray()
        return ByteArrayBuilder()
            .appendBytes(commandHeader.toByteArray())
            .appendByte(requestData?.size?.toByte())
            .appendBytes(requestData)
            .appendBytes(expectedResponseLength?.let { HexUtil.intToByteArray(it) })
            .build()
    }

    override fun toString(): String {
        return toHexString()
    }
}
