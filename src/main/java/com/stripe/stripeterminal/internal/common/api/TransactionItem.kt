/*
 * Pairs a payment intent with whether refunding it is permitted.
 */
package com.stripe.stripeterminal.internal.common.api

import com.stripe.stripeterminal.external.models.PaymentIntent

internal data class TransactionItem(
    val paymentIntent: PaymentIntent,
    val hasPermissionToRefund: Boolean
)
