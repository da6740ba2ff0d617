/*
 * Formats the default color as "#RRGGBB", dropping alpha: 0x80FF0000 gives "#FF0000".
 */
package com.s.go

import android.content.res.ColorStateList

fun toHex(colorStateList: ColorStateList): String =
    colorStateList.defaultColor
        .and(0xFFFFFF)
        .let { String.format("#%06X", it) }
