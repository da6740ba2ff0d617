/*
 * Wraps an APDU request in an ApduCommand whose replies are parsed by one lazily built
 * ReadResponseParser and collected into a fresh ApduTlvResponse.
 */
package com.s.ad

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.s.data.Validator
import com.sdk.parser.ResponseParser
import com.sdk.record.ApduTlvResponse

class ReadApdu(
        request: ApduRequest,
        processor: ResponseParser<*>,
        dataSource: Validator<ByteArray>
): ApduCommand(request, processor, dataSource) {
    /**
     * Built on the first responseParser() call and reused afterwards.
     */
    private val parserLazy = lazy { ReadResponseParser() }
    override fun responseParser(): ReadResponseParser = parserLazy.value

    override fun createResponse(): Any = ApduTlvResponse()
}
