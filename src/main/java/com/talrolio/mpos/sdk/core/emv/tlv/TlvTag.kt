package com.talrolio.mpos.sdk.core.emv.tlv

/** Tags whose value format is known. */
enum class TlvTag(private val tag: String, private val format: TlvFormat) {
    ;

    fun tag(): String = tag

    fun format(): TlvFormat = format
}
