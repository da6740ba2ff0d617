package com.sdk.steps

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.ec.SdkContext
import com.sdk.data.DataStorageDirectory
import com.s.dg.ReadDataStorageData
import com.galvevik.stream.Observer
import com.sdk.response.CommandResponse
import com.sdk.tlv.TlvParser
import com.sdk.validation.Validator

internal class ReadDataStorageStep(
        private val validator: Validator<ByteArray>
) : Step {

    companion object {
        @JvmStatic
        fun fail(sdkContext: SdkContext<ReadDataStorageData>) {
            Step.Handler.fail(sdkContext)
        }
    }

    /**
     * The unchecked cast requires the payload to be a SdkContext<ReadDataStorageData>; any other
     * payload throws ClassCastException.
     */
    override fun handle(event: Observer, payload: Any?) = Step.Handler.runAction(this, event, payload as SdkContext<ReadDataStorageData>)

    override fun execute(sdkContext: SdkContext<ReadDataStorageData>) {
        sdkContext.runJob(
                getLastResult = { sdkContext.reader().read() },
                lastJobStep = { payload: Any? ->
                    run {
                        val response = payload as CommandResponse
                        if (response.isSuccessful()) {
                            // Only the first TLV with the data storage directory tag is used;
                            // later matches are ignored, and content is null when the tag is
                            // absent.
                            val tlvList = TlvParser.parse(response.data().bytes)
                                    .firstOrNull { tlv: Tlv ->
                                        Dashboard.DATA_STORAGE_DIRECTORY.Connect() == tlv.tag
                                    }?.content
                            // A missing directory and content the validator rejects both fail the
                            // step, the same as an unsuccessful response.
                            if (tlvList != null && validator.isValid(tlvList)) {
                                val data = sdkContext.processingData()
                                // The aid is derived from the same directory bytes, so the
                                // accounts and the aid come from one response.
                                val aid = data.focus.Connect(tlvList)
                                data.accounts = DataStorageDirectory(tlvList, aid, data.Build)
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
