/*
 * Resolves a payment method's label, icon and color against a Context, either from app resources
 * or from values held directly. Both variants are Parcelable, so they can be passed in a Parcel.
 */
package com.s.go

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Icon
import android.os.Parcelable

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.payment.messages.PaymentMessages.LuxePaymentMethodLabel
import com.payment.messages.PaymentMessages.PaymentMethodLabel
import com.s.gl.createIcon

import kotlinx.parcelize.Parcelize

import okio.ByteString

sealed interface PaymentMethodAssets {
    fun getLabel(context: Context): String
    fun getIcon(context: Context): Icon?
    fun getColor(context: Context): ColorStateList

    @Parcelize
    data class OnDeviceAssets(
        private val label: PaymentMethodLabel,
        @DrawableRes private val iconRes: Int?,
        @ColorRes private val colorRes: Int
    ) : Parcelable,
        PaymentMethodAssets {

        override
        /**
         * Resolves the color resource through the context, so the context's theme applies.
         */
        fun getColor(context: Context): ColorStateList =
            context.getColorStateList(colorRes)

        override
        fun getLabel(context: Context): String =
            label.resolve(context)

        override
        /**
         * A null iconRes means no icon; null also results if the drawable can't be loaded, and
         * otherwise the drawable is rasterized.
         */
        fun getIcon(context: Context): Icon? =
            iconRes?.let(context::createIcon)

        override
        fun toString(): String =
            "OnDeviceResources(label=$label, iconRes=$iconRes, colorRes=$colorRes)"
    }

    @Parcelize
    data class LuxeAssets(
        private val label: LuxePaymentMethodLabel,
        private val iconBytes: ByteString?,
        private val colorInt: Int
    ) : Parcelable,
        PaymentMethodAssets {

        override
        /**
         * The stored color int becomes a list with that single color for every state.
         */
        fun getColor(context: Context): ColorStateList =
            ColorStateList.valueOf(colorInt)

        override
        fun getLabel(context: Context): String =
            label.resolve(context)

        override
        /**
         * The bytes are copied into an array and wrapped as icon data spanning offset 0 to the
         * full length; a null iconBytes gives no icon.
         */
        fun getIcon(context: Context): Icon? =
            iconBytes?.toByteArray()
                ?.let { Icon.createWithData(it, 0, it.size) }

        override
        fun toString(): String =
            "LuxePaymentMethodAssets(label=$label, icon=$iconBytes, colorInt=$colorInt)"
    }
}
