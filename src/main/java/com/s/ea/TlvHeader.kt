package com.s.ea

import com.s.du.toHex

class TlvHeader(@JvmField val tag: String, @JvmField val length: Int) {
    @JvmField
    val isKnown = tag in KnownTags.TAGS

    /**
     * Tag followed by the length in hex.
     */
    override fun toString() = "$tag${length.toByte().toHex()}"

    override fun equals(other: Any?) = when {
        this === other -> true
        other is TlvHeader -> tag == other.tag && length == other.length
        else -> false
    }

    override fun hashCode() = 31 * tag.hashCode() + length.hashCode()

    /** An entry of a tag the reader does not know is left without a value. */
    val isSkipped: Boolean
        get() = !isKnown
}
