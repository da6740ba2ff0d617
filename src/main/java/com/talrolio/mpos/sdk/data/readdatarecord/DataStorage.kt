package com.talrolio.mpos.sdk.data.readdatarecord

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate

/**
 * A stored data record for the processing options: the TLV sent after the command template, the
 * P1 byte it goes with, and the tags it gives the terminal.
 */
class DataStorage @JvmOverloads constructor(
    @JvmField val recordTlv: Tlv,
    @JvmField val recordByte: Byte,
    @JvmField val pdolUpdate: PdolUpdate? = null
)
