package com.shared.random

/**
 * Makes the reader's unpredictable numbers (9F37).
 */
interface UnpredictableNumberGenerator {
    /** A fresh unpredictable number. */
    val value: ByteArray
}
