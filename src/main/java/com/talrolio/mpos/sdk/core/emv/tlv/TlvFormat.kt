package com.talrolio.mpos.sdk.core.emv.tlv

/** The format of a data object's value, which says how it is padded or cut to a length. */
enum class TlvFormat {
    UNKNOWN
}
