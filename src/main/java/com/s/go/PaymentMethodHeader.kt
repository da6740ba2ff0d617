package com.s.go

import android.os.Parcel
import android.os.Parcelable

import com.payment.messages.PaymentMessages.PaymentMethodSectionLabel

data class PaymentMethodHeader(val terminal: PaymentMethodSectionLabel) :
    Parcelable,
    PaymentMethodListItem {

    override
    fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Writes only terminal; createFromParcel must read back exactly this, in the same order.
        terminal.writeToParcel(parcel, flags)
    }

    override
    fun toString(): String =
        "PaymentMethodSectionHeaderItem(text=$terminal)"

    override
    /**
     * No file descriptors are written.
     */
    fun describeContents(): Int =
        0

    companion object CREATOR : Parcelable.Creator<PaymentMethodHeader> {

        override
        fun createFromParcel(parcel: Parcel): PaymentMethodHeader =
            PaymentMethodHeader(PaymentMethodSectionLabel.CREATOR.createFromParcel(parcel))

        override
        fun newArray(size: Int): Array<PaymentMethodHeader?> =
            arrayOfNulls(size)
    }
}
