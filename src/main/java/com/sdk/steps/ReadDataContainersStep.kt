/*
 * Reads the content of each container that the storage directory lists and the payload marks as
 * supported. With no records it proceeds at once. Otherwise a single background task matches each
 * record's id against supportedContainerIds, reads the record whose number is the record's flag
 * byte, and adds the returned data as a ContainerContent. A failed read throws, which sends the
 * flow to onError instead of proceeding.
 */
package com.sdk.steps

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage.ContainerContent
import com.s.dg.ReadDataStorageData
import com.sdk.errors.DataStorageException
import com.s.ec.SdkContext
import com.s.du.toHex
import com.s.du.toUnsignedInt

internal class ReadDataContainersStep : StorageStep {

    override fun execute(context: SdkContext<ReadDataStorageData>) {
        val allContainerRecords = context.processingData().storageDirectoryOrEmpty().records()

        if (allContainerRecords.isEmpty()) {
            context.proceed()
            return
        }

        val sfi = context.processingData().cardFeatureDescriptor()!!.dataStorageSfi

        context.runAsync(
                act = {
                    for (containerRecord in context.processingData().storageDirectoryOrEmpty().records()) {
                        val supportedContainerIds = context.payload<ReadDataStorageData>().supportedContainerIds
                        val isSupported =
                                supportedContainerIds!!.ids.any { it.bytes.contentEquals(containerRecord.containerId()) }

                        if (isSupported) {
                            // The second argument puts the SFI above the low three bits and sets
                            // those bits to 4; for example, SFI 11 gives 88 + 4 = 92.
                            val response = context.reader().readRecord(containerRecord.getFlag().toUnsignedInt(), (sfi shl 3) + 4)

                            if (response.isSuccessful()) {
                                context.processingData().addContainer(ContainerContent(containerRecord.containerId(), response.data.toByteArray()))
                            } else {
                                throw DataStorageException("Failed to retrieve Data container ContainerId:${containerRecord.containerId().toHex()}$sfi")
                            }
                        }
                    }
                },
                nextAct = { _ ->
                    context.proceed()
                },
                errorAct = {
                    onError(context)
                }
        )
    }
}
