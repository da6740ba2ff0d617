package com.zalratec.config

/**
 * The terminal settings a service registry starts from; the defaults carry no values.
 */
class TerminalConfig
