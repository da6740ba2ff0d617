package com.s.tlvformat

import com.talrolio.mpos.sdk.core.emv.tlv.TlvFormat

/** The branch for each format when a value is padded, and when it is cut; the tables are not filled. */
object FormatSwitchMap {
    @JvmField
    val padding = IntArray(TlvFormat.values().size)

    @JvmField
    val trimming = IntArray(TlvFormat.values().size)
}
