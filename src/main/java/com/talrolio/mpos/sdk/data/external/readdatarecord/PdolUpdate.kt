package com.talrolio.mpos.sdk.data.external.readdatarecord

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * The tags a data storage read gives the terminal.
 */
class PdolUpdate(val tags: List<Tlv>)
