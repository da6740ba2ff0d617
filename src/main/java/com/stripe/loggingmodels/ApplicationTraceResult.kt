package com.stripe.loggingmodels

/**
 * The result of an application trace.
 */
class ApplicationTraceResult
