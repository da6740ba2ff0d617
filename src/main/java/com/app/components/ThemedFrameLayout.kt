package com.app.components

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import com.sdk.theme.ThemeColor
import com.sdk.theme.UiTheme
import com.stripe.cots.R

/**
 * A custom [FrameLayout] that applies theming across itself and its children using a [UiTheme] object.
 * It supports custom background drawables, rounded corners, and background tinting.
 */
class ThemedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), Themeable {

    /**
     * Set only by applyTheme. Until a theme has been applied, the setters below store their value
     * without redrawing.
     */
    var stripeTheme: UiTheme? = null
        internal set

    /**
     * Stores a custom [StateListDrawable] that can be applied as the background drawable when available.
     * If set, this takes precedence over the [rounded_corners_background.xml] drawable and the color from [ThemeColor.Base1].
     */
    var backgroundThemeColorStateListDrawable: StateListDrawable? = null
        set(value) {
            field = value
            stripeTheme?.let { applyTheme(it) }
        }

    var applyTranslucencyToBackground: Boolean = false
        set(value) {
            field = value
            stripeTheme?.let { applyTheme(it) }
        }

    var roundTopCorners: Boolean = false
        set(value) {
            // Unlike the two setters above, this one re-applies the theme only when the value
            // actually changes.
            if (field != value) {
                field = value
                stripeTheme?.let { applyTheme(it) }
            }
        }

    override fun applyTheme(theme: UiTheme) {
        stripeTheme = theme

        // If a custom background drawable was specified, use it.
        if (backgroundThemeColorStateListDrawable != null) {
            background = backgroundThemeColorStateListDrawable
        } else {
            // The alpha must be between 0 and 255
            val alpha = if (applyTranslucencyToBackground) {
                // 50 of 255 is about 20% opacity.
                50
            } else {
                255
            }

            // If the theme has no Base1 color, the background is left as it was.
            theme.defaultColorOf(ThemeColor.Base1)?.let {
                val backgroundColor = ColorUtils.setAlphaComponent(it, alpha)

                if (roundTopCorners) {
                    // If the drawable cannot be loaded, the background is left as it was.
                    ContextCompat.getDrawable(context, R.drawable.rounded_corners_background)?.apply {
                        setTint(backgroundColor)
                        background = this
                    }
                } else {
                    setBackgroundColor(backgroundColor)
                }
            }
        }

        // Children are themed even when a custom background drawable was used.
        applyThemeToChildren(children, theme)
    }

    /**
     * Recursively applies the theme to all themeable children.
     * If a child is a [Themeable], its [applyTheme] method is invoked.
     * If a child is a [ViewGroup], this method is called recursively on its children.
     *
     * @param children the sequence of child views to be processed
     * @param theme the [UiTheme] object containing theme configuration
     */
    private fun applyThemeToChildren(children: Sequence<View>, theme: UiTheme) {
        for (child in children) {
            if (child is Themeable) {
                child.applyTheme(theme)
            }
            // A child that is both Themeable and a ViewGroup is themed and then descended into. A
            // nested ThemedFrameLayout already themes its own children, so they are visited twice.
            if (child is ViewGroup) {
                applyThemeToChildren(child.children, theme)
            }
        }
    }
}
