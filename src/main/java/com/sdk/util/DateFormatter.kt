package com.sdk.util

import com.s.du.fromHex
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * EMV date forms.
 */
object DateFormatter {
    /** YYMMDD as three bytes of BCD, the form of 9A: 31 Dec 2025 gives 25 12 31. */
    @JvmStatic
    fun formatShortDate(date: Date): ByteArray = SimpleDateFormat("yyMMdd", Locale.US).format(date).fromHex()
}
