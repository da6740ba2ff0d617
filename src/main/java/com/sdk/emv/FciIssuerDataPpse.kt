/*
 * Wraps a nullable list of directory entries; clear clears each entry and then sets the list to
 * null, so a cleared object equals and hashes like one built with null.
 */
package com.sdk.emv

import com.s.data.Clearable

class FciIssuerDataPpse
    (var directoryEntries: List<DirectoryEntry>?): Clearable {
    private constructor() : this(null)

    override fun toString(): String {
        return "FciIssuerDataPpse(directoryEntries=$directoryEntries)"
    }

    override fun clear() {
        directoryEntries?.forEach {
            it.clear()
        }
        directoryEntries = null
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is FciIssuerDataPpse && directoryEntries == other.directoryEntries
    }

    override fun hashCode(): Int {
        return directoryEntries?.hashCode() ?: 0
    }


}
