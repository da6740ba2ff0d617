/*
 * Reads the data storage directory through the reader and keeps it for later processing. runJob is
 * given two things: a read via getData, and a handler for that read's result. The handler calls
 * proceed only when three conditions hold: the APDU succeeded, a DATA_STORAGE_DIRECTORY TLV is
 * present, and the validator accepts its content. In every other case it ends the flow through
 * fail.
 */
package com.sdk.steps

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.ec.SdkContext
import com.s.dg.DataStorage
import com.s.dg.ReadDataStorageData
import com.galvevik.getdata.ApduResult
import com.app.tlv.parseTlvs
import com.s.data.Validator

internal class ReadDataStorageStep(
        private val validator: Validator<ByteArray>
) : StorageStep {

    companion object {
        @JvmStatic
        fun fail(sdkContext: SdkContext<ReadDataStorageData>) {
            sdkContext.terminate()
        }
    }

    override fun execute(sdkContext: SdkContext<ReadDataStorageData>) {
        sdkContext.runJob(
                getLastResult = { sdkContext.reader().getData() },
                lastJobStep = { payload: Any? ->
                    run {
                        // The cast relies on runJob passing back the ApduResult from
                        // getLastResult; any other payload throws ClassCastException.
                        val response = payload as ApduResult
                        if (response.isSuccessful()) {
                            // Only the first TLV with the directory tag is used, so later
                            // duplicates are ignored. A missing tag gives null.
                            val tlvList = parseTlvs(response.holder.bytes)
                                    .firstOrNull { tlv: Tlv ->
                                        EmvTag.DATA_STORAGE_DIRECTORY.tag == tlv.tag
                                    }?.content
                            if (tlvList != null && validator.validate(tlvList)) {
                                val data = sdkContext.processingData()
                                // The aid is derived from the same directory bytes, so the
                                // directory and the aid come from one response.
                                val aid = data.directoryHeader.headerOf(tlvList)
                                // storageDirectory is set before proceed, so it is already in
                                // place when processing continues.
                                data.storageDirectory = DataStorage(tlvList, aid, data.directorySlicer)
                                sdkContext.proceed()
                            } else {
                                fail(sdkContext)
                            }
                        } else {
                            fail(sdkContext)
                        }
                    }
                }
        )
    }
}
