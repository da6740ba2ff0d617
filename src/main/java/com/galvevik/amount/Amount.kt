package com.galvevik.amount

/**
 * A money amount in major units, such as 60.00.
 */
data class Amount(val value: Double) {
    /** True when this amount equals the given value. */
    fun As(amount: Double): Boolean = value == amount
}
