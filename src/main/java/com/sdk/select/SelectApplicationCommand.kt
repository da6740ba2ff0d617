/*
 * A select command whose responseParser always returns one lazily built SelectResponseParser
 * instance, shared across calls. createResponse yields a new SelectResponse on every call.
 */
package com.sdk.select

import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.s.select.SelectResponse

class SelectApplicationCommand (request: ApduRequest, parser: com.sdk.parser.ResponseParser<*>, successChecker: com.s.data.Validator<ByteArray>) : com.talrolio.mpos.sdk.card.apdu.base.ApduCommand(request, parser, successChecker) {

    // The response parser is created on first use
    private val cache = lazy { SelectResponseParser() }

    override fun responseParser(): SelectResponseParser {
        return cache.value
    }

    override fun createResponse(): Any = SelectResponse()
}
