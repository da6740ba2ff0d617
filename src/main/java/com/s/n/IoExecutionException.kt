package com.s.n

/** A card command that failed while a job ran. */
class IoExecutionException(message: String) : Exception(message)
