/*
 * Groups three LocalizedText subclasses that are also Parcelable: a singleton header message and
 * two data classes that feed their single string into a formatted string resource. Each one writes
 * only what its creator needs to rebuild it, so a round trip through a Parcel yields the same
 * header object or an equal data instance.
 */
package com.s.gr

import android.os.Parcel
import android.os.Parcelable
import com.stripe.cots.R

class OptionModels {

    object HeaderOption : com.s.text.LocalizedText(R.string.message_choose_an_option),
        Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes a single int only so the parcel has content. createFromParcel reads and discards
         * it and returns the singleton, so unparceling never creates a second HeaderOption.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun toString(): String {
            return "Header"
        }

        /**
         * Any HeaderOption equals any other, and the fixed hashCode below keeps hashing consistent
         * with that rule.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is HeaderOption) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return -2115532137
        }

        @Suppress("UNUSED")
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeaderOption> {

            override fun createFromParcel(parcel: Parcel): HeaderOption {
                parcel.readInt()
                return HeaderOption
            }

            override fun newArray(size: Int): Array<HeaderOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Only selection is parceled. Restoring passes it to the constructor again as the resource
     * argument, which rebuilds the full text, and readString()!! throws if a null string is read.
     */
    data class SelectionOption(val selection: String) :
        com.s.text.LocalizedText(R.string.selection_option, selection),
        Parcelable {

        @Suppress("UNUSED")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectionOption> =
                object : Parcelable.Creator<SelectionOption> {
                    override fun createFromParcel(dest: Parcel) = SelectionOption(
                        dest.readString()!!
                    )

                    override fun newArray(size: Int): Array<SelectionOption?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(selection)
        }
    }

    /**
     * Parcels the same way as SelectionOption, with amount as the only stored value and format
     * argument.
     */
    data class CardAmount(val amount: String) :
        com.s.text.LocalizedText(R.string.card_amount, amount),
        Parcelable {

        @Suppress("UNUSED")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardAmount> =
                object : Parcelable.Creator<CardAmount> {
                    override fun createFromParcel(dest: Parcel) = CardAmount(
                        dest.readString()!!
                    )

                    override fun newArray(size: Int): Array<CardAmount?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(amount)
        }
    }
}
