package com.s.gp

import android.view.View
import com.app.components.ThemedFrameLayout
import com.sdk.theme.UiTheme

object ThemeResolver {
    /**
     * The theme of the nearest [ThemedFrameLayout] above the view; null when there is none or it
     * has no theme yet.
     */
    fun findParentTheme(view: View): UiTheme? =
        generateSequence(view.parent) { it.parent }
            .filterIsInstance<ThemedFrameLayout>()
            .firstOrNull()
            ?.stripeTheme
}
