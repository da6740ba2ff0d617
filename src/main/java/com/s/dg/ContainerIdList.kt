/*
 * Wraps a list of byte-array container ids and prints them as comma-separated hex strings.
 */
package com.s.dg

import com.s.du.toHex

class ContainerIdList(val ids: List<ContainerIdList.ContainerId>) {
    override fun toString(): String {
        return this.ids.joinToString()
    }

    class ContainerId(val bytes: ByteArray) {
        override fun toString(): String {
            return bytes.toHex()
        }
    }
}
