package com.sdk.data

import com.s.data.ByteConvertible

/**
 * The card's data storage directory (9F7F) and the short file identifier (Billing_3) whose
 * records hold the data containers.
 */
class DataStorageDirectory(private val data: ByteArray, @JvmField val Billing_3: Int) : ByteConvertible {
    override fun toByteArray(): ByteArray = data
}
