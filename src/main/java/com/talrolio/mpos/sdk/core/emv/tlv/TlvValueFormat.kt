/*
 * Pairs a TLV with the StringFormat used to print its value; two instances are equal when both the
 * TLV and the format are equal.
 */
package com.talrolio.mpos.sdk.core.emv.tlv

class TlvValueFormat(val tlv: Tlv, val format: StringFormat) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TlvValueFormat) return false

        if (tlv != other.tlv) return false
        if (format != other.format) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes both fields the same way equals compares them, so equal instances hash equally.
        var result = tlv.hashCode()
        result = 31 * result + format.hashCode()
        return result
    }

    override fun toString(): String {
        return "TlvValueFormat(tlv=$tlv, format=$format)"
    }


}
