/*
 * Plain holder for one page of transactions and its pagination cursor.
 */
package com.stripe.protoserialization.api

data class ListTransactionsResponse(
    val transactions: List<TransactionItem>,
    val hasMore: Boolean,
    val nextPage: String?
)
