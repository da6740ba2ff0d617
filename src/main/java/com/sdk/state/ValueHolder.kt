package com.sdk.state

/**
 * Holds one value that a step sets and a later step reads.
 */
class ValueHolder(var value: Any? = null)
