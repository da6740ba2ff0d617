/*
 * Wraps obtainStyledAttributes so that each getter opens a TypedArray for one attribute set, reads
 * a single index and recycles the array. The single-attribute getters build a one-element set and
 * read index 0, while the styled getters read a given index of a caller's styleable set.
 */
package com.s.gp

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.sdk.theme.ThemeColor

/**
 * Reads a view's XML attributes, one attribute or one styleable entry at a time; each absent
 * attribute gives its default.
 */
class AttributeReader(private val context: Context, private val attrs: AttributeSet?) {

    /**
     * The finally block recycles the TypedArray even when block throws, so block must not keep the
     * array or anything that reads from it after it returns.
     */
    private fun <T> read(set: IntArray, block: (TypedArray) -> T): T {
        val array = context.obtainStyledAttributes(attrs, set)
        try {
            return block(array)
        } finally {
            array.recycle()
        }
    }

    /**
     * attr is wrapped in a one-element array, so index 0 always refers to it; the same holds for
     * getInt, getText and getDimensionPixelSize.
     */
    fun getBoolean(attr: Int, defaultValue: Boolean): Boolean =
        read(intArrayOf(attr)) { it.getBoolean(0, defaultValue) }

    fun getInt(attr: Int, defaultValue: Int): Int =
        read(intArrayOf(attr)) { it.getInt(0, defaultValue) }

    fun getText(attr: Int): CharSequence? =
        read(intArrayOf(attr)) { it.getText(0) }

    fun getDimensionPixelSize(attr: Int, defaultValue: Int): Int =
        read(intArrayOf(attr)) { it.getDimensionPixelSize(0, defaultValue) }

    fun getStyledInt(set: IntArray, index: Int, defaultValue: Int = 0): Int =
        read(set) { it.getInt(index, defaultValue) }

    fun getStyledBoolean(set: IntArray, index: Int, defaultValue: Boolean): Boolean =
        read(set) { it.getBoolean(index, defaultValue) }

    fun getStyledResourceId(set: IntArray, index: Int, defaultValue: Int): Int =
        read(set) { it.getResourceId(index, defaultValue) }

    /**
     * The attribute holds the position of a [ThemeColor]; null when it is absent.
     */
    fun getThemeColor(set: IntArray, index: Int): ThemeColor? =
        read(set) { array ->
            array.getInt(index, -1).takeIf { it >= 0 }?.let { ThemeColor.entries[it] }
        }

    /**
     * defaultValue is used both when the attribute is absent and when it holds a negative number;
     * a stored 2 gives ThemeColor.entries[2], and a position past the last entry throws instead of
     * falling back.
     */
    fun getStyledThemeColor(set: IntArray, index: Int, defaultValue: ThemeColor): ThemeColor =
        getThemeColor(set, index) ?: defaultValue
}
