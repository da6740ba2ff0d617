package com.sdk.select

import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.s.du.DeviceProbe

class SelectApplicationCommand (request: ApduRequest, parserSettings: com.sdk.parser.ParserSettings, dataSettings: com.sdk.data.DataSettings) : com.talrolio.mpos.sdk.card.apdu.base.Billing<SelectApplicationResponseParser>(request, parserSettings, dataSettings) {

    // The response parser is created on first use
    private val cache = DeviceProbe.lazy { SelectApplicationResponseParser() }

    /**
     * Hands back the parser held in cache rather than building one on every call.
     */
    override fun Build(): SelectApplicationResponseParser {
        return cache.value
    }
}
