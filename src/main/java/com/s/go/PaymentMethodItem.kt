/*
 * Describes one payment method row: its type, a name and an optional description, plus a color
 * state list and an icon that each need a Context and may come back null.
 */
package com.s.go

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Icon
import com.sdk.display.DisplayText
import com.stripe.stripeterminal.external.models.PaymentMethodType

/**
 * One payment method as the list shows it.
 */
interface PaymentMethodItem : PaymentMethodListItem {
    val paymentMethodType: PaymentMethodType
    val name: DisplayText
    val description: DisplayText?

    fun getColorStateList(context: Context): ColorStateList?

    fun getIcon(context: Context): Icon?
}
