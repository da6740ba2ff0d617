/*
 * Small view helpers that toggle a text button's visibility together with its click handler, move
 * accessibility focus to a view, and turn a drawable resource into an Icon.
 */
package com.s.gl

import android.content.Context
import android.graphics.drawable.Icon
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.app.components.TextButton

internal fun TextButton.bindClick(
    visible: Boolean,
    onClick: () -> Unit
) {
    if (visible) {
        visibility = View.VISIBLE
        setOnClickListener { onClick() }
    } else {
        visibility = View.GONE
        // Clearing the listener when hidden means a gone button holds no callback.
        setOnClickListener(null)
    }
}

internal fun View.focusAccessibility() {
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
}

internal fun Context.createIcon(@DrawableRes res: Int): Icon? {
    // Returns null when the drawable can't be loaded; otherwise it rasterizes it at its intrinsic
    // size.
    return ContextCompat
        .getDrawable(this, res)
        ?.let { Icon.createWithBitmap(it.toBitmap(it.intrinsicWidth, it.intrinsicHeight)) }
}
