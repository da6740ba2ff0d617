package com.sdk.command

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.sdk.datasource.DataSource
import com.sdk.processor.ApduProcessor
import com.s.du.DeviceProbe

class CommandApdu(
        request: ApduRequest,
        processor: ApduProcessor,
        dataSource: DataSource
) : ApduCommand(request, processor, dataSource) {
    /**
     * responseParser() returns the value held here instead of constructing a CommandResponseParser
     * on each call.
     */
    private val parserLazy = DeviceProbe.createLazy {
        CommandResponseParser()
    }

    override fun responseParser(): CommandResponseParser = parserLazy.value
}
