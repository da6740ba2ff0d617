/*
 * Base FrameLayout for views that color themselves from a UiTheme that ThemeResolver finds for
 * this view. The theme is applied when the view is attached to a window. It is applied again
 * whenever a property made with themeObservable or themeColor changes value while a theme is
 * found.
 */
package com.s.gp

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.app.components.Themeable
import com.sdk.theme.ThemeColor
import com.sdk.theme.UiTheme
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

abstract class ThemedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Themeable {

    val attributeReader by lazy { AttributeReader(context, attrs) }

    /**
     * Looked up again on each access rather than cached, so the theme follows the view's current
     * place in the hierarchy.
     */
    private val parentTheme: UiTheme?
        get() { return ThemeResolver.findParentTheme(this) }

    // Property whose changes re-apply the current theme
    fun <T> themeObservable(initialValue: T): ReadWriteProperty<Any, T> =
        Delegates.observable(initialValue) {
            _, oldValue, newValue ->
            if (oldValue != newValue) {
                parentTheme?.let { applyTheme(it) }
            }
        }

    /**
     * The starting value comes from the XML attribute and falls back to defaultValue.
     */
    fun themeColor(
        set: IntArray,
        colorAttr: Int,
        defaultValue: ThemeColor
    ): ReadWriteProperty<Any, ThemeColor> =
        themeObservable(attributeReader.getStyledThemeColor(set, colorAttr, defaultValue))

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        parentTheme?.let { applyTheme(it) }
    }
}
