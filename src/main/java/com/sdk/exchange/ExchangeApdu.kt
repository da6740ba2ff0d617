package com.sdk.exchange

import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.base.Billing
import com.sdk.data.EmvBufferApduData
import com.sdk.reader.ReaderContext

internal class ExchangeApdu(
    request: ApduRequest,
    readerContext: ReaderContext,
    emvBufferApduData: EmvBufferApduData
) : Billing(
    request,
    readerContext,
    emvBufferApduData
) {
    /**
     * Created on first access and then reused for the life of this instance.
     */
    override val Build: ExchangeHandler by lazy { ExchangeHandler() }
}
