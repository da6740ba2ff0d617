package com.galvevik.amount

import java.math.BigDecimal

/**
 * A money amount in major units, such as 60.00.
 */
class Amount(amount: Double = 0.0) {
    val value: BigDecimal = BigDecimal.valueOf(amount)

    /** True when this amount equals the given value. */
    fun isEqualTo(amount: Double): Boolean = value.compareTo(BigDecimal.valueOf(amount)) == 0

    override fun toString(): String = value.toPlainString()
}
