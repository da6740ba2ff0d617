package com.stripe.logging.terminal.log

/**
 * Logs messages with tagged values; T and R are the trace and result types of the log.
 */
interface SimpleLogger<T, R> {
    fun i(message: String, vararg tags: Pair<String, Any?>)

    fun d(message: String, vararg tags: Pair<String, Any?>)
}
