/*
 * Defines options that can be put into a Parcel. Each option supplies its LocalizedText through
 * getOption, and IndexedOption pairs that text with an integer index.
 */
package com.s.gr

import android.os.Parcel
import android.os.Parcelable

interface OptionItem : Parcelable {

    fun getOption(): com.s.text.LocalizedText

    data class IndexedOption(
        val label: com.s.text.LocalizedText,
        val index: Int
    ) : OptionItem {

        @Suppress("UNUSED")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IndexedOption> = IndexedOptionCreator()
        }

        override fun getOption(): com.s.text.LocalizedText {
            return label
        }

        override fun describeContents(): Int = 0

        /**
         * Writes label, then index; createFromParcel reads them back in that same order, and its
         * !! throws if the label reads back as null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(label, flags)
            dest.writeInt(index)
        }

        override fun toString(): String {
            return "Application(label=$label, index=$index)"
        }

        class IndexedOptionCreator : Parcelable.Creator<IndexedOption> {
            override fun createFromParcel(parcel: Parcel): IndexedOption {
                return IndexedOption(
                    parcel.readParcelable(IndexedOption::class.java.classLoader)!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<IndexedOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
