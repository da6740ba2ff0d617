/*
 * A section header row in the payment method list that parcels itself by hand, writing and reading
 * only its title label.
 */
package com.s.go

import android.os.Parcel
import android.os.Parcelable

import com.payment.messages.PaymentMessages.PaymentMethodSectionLabel

data class PaymentMethodHeader(val title: PaymentMethodSectionLabel) :
    Parcelable,
    PaymentMethodListItem {

    override
    fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Writes only title; createFromParcel must read back exactly this, in the same order.
        title.writeToParcel(parcel, flags)
    }

    override
    fun toString(): String =
        "PaymentMethodSectionHeaderItem(text=$title)"

    override
    /**
     * Returns 0 because no file descriptors are written.
     */
    fun describeContents(): Int =
        0

    companion object CREATOR : Parcelable.Creator<PaymentMethodHeader> {

        override
        /**
         * Reads the label with the label's own creator, matching writeToParcel, which delegates to
         * the label's writeToParcel.
         */
        fun createFromParcel(parcel: Parcel): PaymentMethodHeader =
            PaymentMethodHeader(PaymentMethodSectionLabel.CREATOR.createFromParcel(parcel))

        override
        fun newArray(size: Int): Array<PaymentMethodHeader?> =
            arrayOfNulls(size)
    }
}
