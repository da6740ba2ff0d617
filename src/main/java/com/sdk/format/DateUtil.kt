package com.sdk.format

import com.s.du.fromHex
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** The date as YYMMDD in BCD, three bytes, as the transaction date (9A) carries it. */
    @JvmStatic
    fun formatShortDate(date: Date): ByteArray = SimpleDateFormat("yyMMdd", Locale.US).format(date).fromHex()
}
