package com.sdk.display

import android.content.Context

/**
 * Text a payment screen shows, resolved against a Context when shown.
 */
interface DisplayText {
    fun resolve(context: Context): String

    /**
     * Text the caller gives as is.
     */
    data class Custom(val text: String) : DisplayText {
        override fun resolve(context: Context): String = text
    }

    /**
     * The text shown when the caller gives none. These files name no text for it, so it is empty.
     */
    object Default : DisplayText {
        override fun resolve(context: Context): String = ""
    }
}
