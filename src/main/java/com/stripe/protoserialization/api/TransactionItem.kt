/*
 * Pairs a payment intent with whether the caller may refund it.
 */
package com.stripe.protoserialization.api

import com.stripe.stripeterminal.external.models.PaymentIntent

data class TransactionItem(
    val paymentIntent: PaymentIntent,
    val hasPermissionToRefund: Boolean
)
