/*
 * Pairs a container ID with its content bytes; the byte form is the content alone. Equality checks
 * both arrays by identity, while hashing reads their contents.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage

import com.app.tlv.clearBytes
import com.s.data.ByteContainer

data class ContainerContent(val containerId: ByteArray, val content: ByteArray) : ByteContainer {
    /**
     * Builds an instance holding two empty arrays.
     */
    private constructor () : this(ByteArray(0), ByteArray(0))

    override fun clear() {
        containerId.clearBytes()
        content.clearBytes()
    }

    /**
     * Returns the stored array itself, not a copy, so writes to the result change this object;
     * containerId is left out.
     */
    override fun toByteArray(): ByteArray = content

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContainerContent) return false

        // Arrays are compared by reference
        if (containerId != other.containerId) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = containerId.contentHashCode()
        result = 31 * result + content.contentHashCode()
        return result
    }

}
