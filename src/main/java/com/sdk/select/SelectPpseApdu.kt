package com.sdk.select

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.sdk.datasource.DataSource
import com.sdk.processor.ApduProcessor
import com.s.du.DeviceProbe

class SelectPpseApdu(
        request: ApduRequest,
        processor: ApduProcessor,
        dataSource: DataSource
): ApduCommand(request, processor, dataSource) {
    /**
     * responseParser() hands back the value held here; no SelectPpseResponseParser is built per
     * call.
     */
    private val parserLazy = DeviceProbe.createLazy { SelectPpseResponseParser() }
    override fun responseParser(): SelectPpseResponseParser = parserLazy.value
}
