package com.s.ad

import com.sdk.parser.ResponseParser
import com.talrolio.mpos.sdk.card.apdu.error.ReadRecordError

/**
 * Maps a READ RECORD answer to its record, without the status word.
 */
class ReadResponseParser : ResponseParser<ReadRecordResponse> {
    override fun parse(bs: ByteArray) = ReadRecordResponse(bs.copyOf(bs.size - 2))

    override fun parseError(data: ByteArray?) = ReadRecordError(data)
}
