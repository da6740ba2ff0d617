package com.sdk.parser

import com.talrolio.mpos.sdk.card.apdu.error.ApduError

/**
 * Turns bytes from the card into a model object.
 */
interface Parser<out T> {
    fun parse(bs: ByteArray): T
}

/**
 * Maps a command's answer: parse for one whose status word says success, parseError for the
 * rest, with null when no answer came.
 */
interface ResponseParser<out Content> : Parser<Content> {
    fun parseError(data: ByteArray?): ApduError
}
