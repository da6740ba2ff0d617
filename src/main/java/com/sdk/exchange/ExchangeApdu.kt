/*
 * Specializes ApduCommand so responses go to an ExchangeHandler and into a new ApduResult.
 */
package com.sdk.exchange

import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand
import com.galvevik.getdata.ApduResult
import com.s.data.Validator
import com.sdk.parser.ResponseParser

internal class ExchangeApdu(
    request: ApduRequest,
    parser: ResponseParser<*>,
    successChecker: Validator<ByteArray>
) : ApduCommand(
    request,
    parser,
    successChecker
) {
    /**
     * Built on first use, then the same handler is returned on every call.
     */
    private val handler by lazy { ExchangeHandler() }

    override fun responseParser(): ExchangeHandler = handler

    override fun createResponse(): Any = ApduResult()
}
