/*
 * Holds one page of transactions, whether more exist, and the next-page cursor.
 */
package com.stripe.stripeterminal.internal.common.api

internal data class ListTransactionsResponse(
    val transactions: List<TransactionItem>,
    val hasMore: Boolean,
    val nextPage: String?
)
