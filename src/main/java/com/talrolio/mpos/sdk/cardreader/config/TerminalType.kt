package com.talrolio.mpos.sdk.cardreader.config

/**
 * The terminal type (9F35) of the reader's terminal configuration.
 */
class TerminalType(val emvValue: ByteArray)
