package com.sdk.errors

/** A data storage container that could not be read. */
class DataStorageException(message: String) : Exception(message)
