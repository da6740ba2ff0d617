/*
 * Collects container contents in insertion order, duplicates included, and serializes them by
 * joining each content array end to end.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage

import com.s.dt.ByteArrayBuilder
import com.s.data.ByteConvertible

class DefaultContainerStorage: ContainerStorage, ByteConvertible {

    private val builderLazy = lazy {
        ByteArrayBuilder()
    }

    private val contents: MutableList<ContainerContent> = mutableListOf()

    override fun addContainer(content: ContainerContent) {
        contents.add(content)
    }

    override fun containers(): List<ContainerContent> {
        // Returns a snapshot copy: containers added later do not appear in it, and editing it
        // leaves this storage unchanged.
        return ArrayList(contents)
    }

    override fun toByteArray(): ByteArray {
        val builder = ByteArrayBuilder()
        // Container IDs are dropped; contents [01 02] then [03] give 01 02 03, and an empty
        // storage appends nothing.
        contents.forEach {
            builder.append(it.content)
        }
        return builder.toByteArray()
    }

}
