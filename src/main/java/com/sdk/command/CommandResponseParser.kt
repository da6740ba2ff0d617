package com.sdk.command

import com.sdk.exchange.ExchangeHandler

/**
 * A command answered with no data of its own (PUT DATA): its bytes are handed on raw.
 */
class CommandResponseParser : ExchangeHandler()
