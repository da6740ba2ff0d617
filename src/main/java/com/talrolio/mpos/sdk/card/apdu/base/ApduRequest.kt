/*
 * Serialises an APDU command as the header bytes, then a one-byte data length, then the data, then
 * the expected response length as one byte.
 */
package com.talrolio.mpos.sdk.card.apdu.base

import com.s.dt.ByteArrayBuilder
import com.s.data.ByteConvertible
import com.s.du.toBytes

class ApduRequest @JvmOverloads constructor(
    private val commandHeader: RequestHeader,
    private val requestData: RequestData<*>? = null,
    private val expectedResponseLength: Int? = null
) : ByteConvertible {

    override fun toHexString(): String = super.toHexString()

    override fun toByteArray(): ByteArray {

        val requestData = requestData?.toByteArray()
        // For a 4-byte header, 2 data bytes and an expected length, the builder gets 4 + 1 + 2 + 1
        // = 8 bytes; null data or null expected length pass null for their fields.
        return ByteArrayBuilder()
            .append(commandHeader.toByteArray())
            .append(requestData?.size?.toByte())
            .append(requestData)
            .append(expectedResponseLength?.toBytes(1))
            .toByteArray()
    }

    override fun toString(): String {
        return toHexString()
    }
}
