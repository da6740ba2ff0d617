package com.stripe.loggingmodels

/**
 * A trace of the application, as a logger records it.
 */
class ApplicationTrace
