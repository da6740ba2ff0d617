/*
 * Pairs an outcome type with its parameters, which default to null.
 */
package com.talrolio.mpos.sdk.transaction.outcome

data class TransactionOutcome(val type: OutcomeType, val outcomeParameters: OutcomeParameters? = null)
