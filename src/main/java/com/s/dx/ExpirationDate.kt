/*
 * Turns a two- or three-byte date into a Date, built once on the first date() call. Each byte
 * holds two decimal digits read through its hex text. A third byte sets the day; with two bytes
 * the date falls on the month's last day, and any other size or null gives null.
 */
package com.s.dx

import com.s.data.ByteContainer
import com.app.tlv.clearBytes
import com.s.du.fromHex
import com.s.du.toHex
import java.util.Calendar
import java.util.Date

class ExpirationDate(private val bytes: ByteArray?) : ByteContainer {

    private val yearIndex = 0
    private val monthIndex = 1
    private val dayIndex = 2
    private val baseYear = 2000
    private val fullLength = 3
    private val shortLength = 2
    private val monthOffset = 1

    /**
     * (25, 12) formats to "2512" and parses to bytes 0x25 0x12.
     */
    constructor(year: Int, month: Int) : this(String.format("%02d%02d", year, month).fromHex())

    private val dateLazy: Lazy<Date?> = lazy {
        val dateTime: Calendar? = when (bytes?.size) {
            fullLength -> toCalendar().also {
                it[Calendar.DAY_OF_MONTH] = bytes!![dayIndex].toHex().toInt()
            }
            shortLength -> toCalendar().also {
                // YYMM -> end of month
                it[Calendar.DAY_OF_MONTH] = it.getActualMaximum(Calendar.DAY_OF_MONTH)
            }
            else -> null
        }
        dateTime?.time
    }

    private fun toCalendar(): Calendar {
        val dateBytes = bytes!!
        val dateTime = Calendar.getInstance()
        // Day 1 first, so today's day can't overflow a shorter expiry month.
        dateTime[Calendar.DAY_OF_MONTH] = 1
        dateTime[Calendar.YEAR] = baseYear + dateBytes[yearIndex].toHex().toInt()
        // Calendar months start at 0, so byte 0x12 gives Calendar.MONTH 11, December.
        dateTime[Calendar.MONTH] = dateBytes[monthIndex].toHex().toInt() - monthOffset
        return dateTime
    }

    override fun toByteArray(): ByteArray =
        bytes?.copyOf() ?: byteArrayOf()

    override fun clear() {
        // Calling date() builds the lazy Date if needed, then sets it to the epoch.
        date()?.time = 0
        bytes?.clearBytes()
    }

    fun date(): Date? = dateLazy.value
}
