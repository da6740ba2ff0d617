/*
 * Wraps a Button that each subclass supplies, keeping the container's and the button's enabled
 * states in step and sending text to the button. Subclasses call setUp once the button exists; it
 * reads enabled (default true) and text from the XML attributes.
 */
package com.s.gp

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

abstract class BaseButtonView(
    context: Context,
    attrs: AttributeSet?
) : ThemedView(context, attrs) {
    protected fun setUp() {
        val isEnabled = attributeReader.getBoolean(android.R.attr.enabled, true)
        val label = attributeReader.getText(android.R.attr.text)

        isClickable = true
        // Only the container takes clicks, so taps land on this view rather than on the inner
        // button.
        button.isClickable = false
        this.isEnabled = isEnabled
        button.isEnabled = isEnabled
        // The XML label is used only when the button's text is null or blank.
        if (button.text.isNullOrBlank()) {
            setText(label)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        button.isEnabled = enabled
    }

    abstract val button: Button

    fun setText(text: CharSequence?) {
        button.text = text
    }

    fun setText(resId: Int) {
        button.setText(resId)
    }
}
