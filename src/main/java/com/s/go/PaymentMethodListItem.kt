package com.s.go

/**
 * A row of the payment method list: a [PaymentMethodHeader] or a [PaymentMethodItem].
 */
sealed interface PaymentMethodListItem : Marker
