package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage

/**
 * The data containers read from the card's data storage, in the order they were read.
 */
interface ContainerStorage {
    fun addContainer(content: ContainerContent)
    fun containers(): List<ContainerContent>
}
