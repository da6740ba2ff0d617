/*
 * Defines the PPSE select command: an ApduCommand whose replies go through one reused
 * PpseResponseParser into a fresh SelectNameResponse.
 */
package com.sdk.select

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.galvevik.selectname.SelectNameResponse
import com.s.data.Validator
import com.sdk.parser.ResponseParser
import com.sdk.ppse.PpseResponseParser

class SelectPpseApdu(
        request: ApduRequest,
        parser: ResponseParser<*>,
        successChecker: Validator<ByteArray>
): ApduCommand(request, parser, successChecker) {
    /**
     * responseParser() hands back the value held here; no PpseResponseParser is built per
     * call.
     */
    private val parserLazy = lazy { PpseResponseParser() }
    override fun responseParser(): PpseResponseParser = parserLazy.value

    /**
     * Each call returns a new SelectNameResponse instance rather than a shared one.
     */
    override fun createResponse(): Any = SelectNameResponse()
}
