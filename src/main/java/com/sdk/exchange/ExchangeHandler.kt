package com.sdk.exchange

import com.galvevik.getdata.ByteHolder
import com.sdk.parser.ResponseParser
import com.talrolio.mpos.sdk.card.apdu.error.ApduError

/**
 * Hands on a command's answer as raw bytes, without the status word.
 */
open class ExchangeHandler : ResponseParser<ByteHolder> {
    override fun parse(bs: ByteArray) = ByteHolder(bs.copyOf(bs.size - 2))

    override fun parseError(data: ByteArray?) = ApduError(data)
}
