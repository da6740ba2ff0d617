package com.talrolio.mpos.sdk.core.emv.tlv

/** A data object with the format of its value. */
class FormattedTlv(private val tlv: Tlv, private val format: TlvFormat) {
    fun tlv(): Tlv = tlv

    fun format(): TlvFormat = format
}
