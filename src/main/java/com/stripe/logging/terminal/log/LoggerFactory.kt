package com.stripe.logging.terminal.log

import com.stripe.loggingmodels.ApplicationTrace
import com.stripe.loggingmodels.ApplicationTraceResult
import kotlin.reflect.KClass

/**
 * Makes the logger of a class.
 */
interface LoggerFactory {
    fun create(type: KClass<*>): SimpleLogger<ApplicationTrace, ApplicationTraceResult>
}
