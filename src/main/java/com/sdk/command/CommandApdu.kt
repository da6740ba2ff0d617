/*
 * Defines an ApduCommand that parses replies with a single lazily created CommandResponseParser
 * and starts each response as a new ApduResult.
 */
package com.sdk.command

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.galvevik.getdata.ApduResult
import com.s.data.Validator
import com.sdk.parser.ResponseParser

class CommandApdu(
        request: ApduRequest,
        parser: ResponseParser<*>,
        successChecker: Validator<ByteArray>
) : ApduCommand(request, parser, successChecker) {
    /**
     * Created on first use, then shared by every later call.
     */
    private val parserLazy = lazy {
        CommandResponseParser()
    }

    override fun responseParser(): CommandResponseParser = parserLazy.value

    override fun createResponse(): Any = ApduResult()
}
