package com.s.gp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.sdk.theme.ThemeColor
import com.sdk.theme.UiTheme

/**
 * A view that displays a horizontal line used to visually separate different sections.
 *
 * - Uses [ThemeColor.Base3] from the current [UiTheme]
 */
class DividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ThemedView(
    context,
    attrs
) {
    /**
     * Height is the display density truncated to whole pixels, roughly 1dp. For example, a density
     * of 2.75 gives 2px.
     */
    private val divider =
        View(context, attrs).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.displayMetrics.density.toInt()
            )
        }

    init {
        addView(divider)
    }

    override fun applyTheme(
        theme: UiTheme
    ) {
        // If Base3 does not resolve, the divider keeps its previous color.
        theme.defaultColorOf(ThemeColor.Base3)?.let {
            divider.setBackgroundColor(it)
        }
    }
}
