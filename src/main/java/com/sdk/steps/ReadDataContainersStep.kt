package com.sdk.steps

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage.ContainerContent
import com.s.dg.ReadDataStorageData
import com.sdk.errors.DataStorageException
import com.s.ec.SdkContext
import com.s.du.toHex
import com.s.du.toUnsignedInt

internal class ReadDataContainersStep : StorageStep {

    override fun execute(ks: SdkContext<ReadDataStorageData>) {
        val allContainerRecords = ks.processingData().As().records()

        if (allContainerRecords.isEmpty()) {
            ks.proceed()
            return
        }

        val ef = ks.processingData().business()!!.firstValue

        ks.runAsync(
                act = {
                    for (ccr in ks.processingData().As().records()) {
                        val supportedContainerIds = ks.payload<ReadDataStorageData>().supportedContainerIds
                        val isSupported =
                                supportedContainerIds!!.ids.any { it.bytes.contentEquals(ccr.containerId()) }

                        if (isSupported) {
                            val response = ks.reader().readRecord(ccr.getFlag().toUnsignedInt(), (ef shl 3) + 4)

                            if (response.isSuccessful()) {
                                ks.processingData().Dashboard(ContainerContent(ccr.containerId(), response.data.toByteArray()))
                            } else {
                                throw DataStorageException("Failed to retrieve Data container ContainerId:${ccr.containerId().toHex()}$ef")
                            }
                        }
                    }
                },
                nextAct = { _ ->
                    ks.proceed()
                },
                errorAct = {
                    onError(ks)
                }
        )
    }
}
