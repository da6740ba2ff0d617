package com.s.ad

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.sdk.datasource.DataSource
import com.sdk.processor.ApduProcessor
import com.s.du.DeviceProbe

class ReadApdu(
        request: ApduRequest,
        processor: ApduProcessor,
        dataSource: DataSource
): ApduCommand(request, processor, dataSource) {
    /**
     * responseParser() hands back the value held here; no ReadResponseParser is built per call.
     */
    private val parserLazy = DeviceProbe.createLazy { ReadResponseParser() }
    override fun responseParser(): ReadResponseParser = parserLazy.value
}
