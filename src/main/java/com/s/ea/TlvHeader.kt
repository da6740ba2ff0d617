package com.s.ea

import com.sdk.format.NumberUtil

internal class TlvHeader(@JvmField val tag: String?, @JvmField val length: Int) {
    @JvmField
    val isKnown = tag in KnownTags.TAGS

    /**
     * Tag followed by the length in hex.
     */
    override fun toString() = "$tag${NumberUtil.toHex(length)}"

    override fun equals(other: Any?) = when {
        this === other -> true
        other is TlvHeader -> tag == other.tag && length == other.length
        else -> false
    }

    override fun hashCode() = 31 * (tag?.hashCode() ?: 0) + length.hashCode()
}
