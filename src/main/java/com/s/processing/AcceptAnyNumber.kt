/*
 * A number predicate that accepts every amount by always returning true.
 */
package com.s.processing

internal object AcceptAnyNumber : (Number) -> Boolean {
    override fun invoke(amount: Number): Boolean = true
}
