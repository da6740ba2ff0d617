package com.s.go

import android.os.Parcel
import android.os.Parcelable

import accessories.ParcelableText

data class PaymentMethodHeader(val terminal: ParcelableText) :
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
            PaymentMethodHeader(ParcelableText.CREATOR.createFromParcel(parcel))

        override
        fun newArray(size: Int): Array<PaymentMethodHeader?> =
            arrayOfNulls(size)
    }
}
