package com.app.components

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.s.gp.AttributeReader

/**
 * Reads the styled attributes of a button; each one absent gives its default.
 */
object StyleAttributes {
    /**
     * 0 when no icon is set.
     */
    @DrawableRes
    fun getIcon(reader: AttributeReader, set: IntArray, index: Int): Int =
        reader.getStyledResourceId(set, index, 0)

    fun getTextAlignment(reader: AttributeReader, set: IntArray, index: Int): Int =
        reader.getStyledInt(set, index, View.TEXT_ALIGNMENT_GRAVITY)

    /**
     * 0 when no text appearance is set.
     */
    @StyleRes
    fun getTextAppearance(reader: AttributeReader, set: IntArray, index: Int): Int =
        reader.getStyledResourceId(set, index, 0)
}
