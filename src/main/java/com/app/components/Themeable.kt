package com.app.components

import com.sdk.theme.UiTheme

/**
 * A view that styles itself from a [UiTheme]; [ThemedFrameLayout] passes its theme to each one.
 */
interface Themeable {
    fun applyTheme(theme: UiTheme)
}
