package com.s.ea

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag

internal object KnownTags {
    /**
     * The tags of every EmvTag, in upper-case hex.
     */
    @JvmField
    val TAGS: Set<String> = EmvTag.values().map { it.tag }.toSet()
}
