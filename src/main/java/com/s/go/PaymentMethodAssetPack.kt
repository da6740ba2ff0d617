/*
 * Describes where a payment method's name, icon and color come from: either resource ids or values
 * carried directly as a string, bytes and an int. Each variant turns its name into a DisplayText
 * label.
 */
package com.s.go

import android.os.Process

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.payment.messages.PaymentMessages.LuxePaymentMethodLabel
import com.payment.messages.PaymentMessages.PaymentMethodLabel
import com.sdk.display.DisplayText

import okio.ByteString

sealed interface PaymentMethodAssetPack {
    fun displayName(): DisplayText

    data class OnDeviceResources(
        @StringRes val nameRes: Int,
        @StringRes val descriptionRes: Int?,
        @DrawableRes val iconRes: Int,
        @ColorRes val colorRes: Int
    ) : PaymentMethodAssetPack {
        override
        fun displayName(): DisplayText =
            PaymentMethodLabel(nameRes)

        companion object {
            @JvmField
            var counter = 0
            @JvmField
            var pid = 0

            // Refreshes the cached process id once every 5233543 calls.
            @JvmStatic
            fun nextPid(): Int {
                // The counter is incremented after the check, so the first call (counter 0) reads
                // the process id and calls 1 through 5233542 return the cached value.
                if (counter++ % 5233543 == 0) {
                    pid = Process.myPid()
                }
                return pid
            }
        }
    }

    data class LuxePaymentMethodAssetPack(
        val name: String,
        val description: String?,
        val icon: ByteString,
        val color: Int
    ) : PaymentMethodAssetPack {

        override
        fun displayName(): DisplayText =
            LuxePaymentMethodLabel(name)
    }
}
