/*
 * Shows a circular progress indicator inflated from a binding, sized from optional XML attributes
 * and colored from the parent theme. Changing indicatorColor or trackColor re-applies the theme
 * through themeObservable. applyTheme maps each ThemeColor to a color and leaves the indicator's
 * current color alone when the theme resolves none.
 */
package com.s.gp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.app.components.ProgressIndicatorBinding
import com.sdk.theme.ThemeColor
import com.sdk.theme.UiTheme
import com.stripe.cots.R

class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ThemedView(
        context,
        attrs
    ) {
    private val binding =
        ProgressIndicatorBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    private val indicator = binding.indicator

    var indicatorColor by themeObservable(ThemeColor.Primary)

    var trackColor by themeObservable(ThemeColor.Base3)

    init {
        // Each size attribute is applied only when it reads above zero, so a zero or negative
        // value keeps the indicator's own size, thickness or corner radius.
        attributeReader.getStyledInt(R.styleable.StripeCircularProgressIndicator, R.styleable.StripeCircularProgressIndicator_progressIndicatorSize).takeIf { it > 0 }?.let {
            indicator.indicatorSize = it
        }
        attributeReader.getStyledInt(R.styleable.StripeCircularProgressIndicator, R.styleable.StripeCircularProgressIndicator_progressTrackThickness).takeIf { it > 0 }?.let {
            indicator.trackThickness = it
        }
        attributeReader.getStyledInt(R.styleable.StripeCircularProgressIndicator, R.styleable.StripeCircularProgressIndicator_progressTrackCornerRadius).takeIf { it > 0 }?.let {
            indicator.trackCornerRadius = it
        }
    }

    override fun applyTheme(theme: UiTheme) {
        theme.defaultColorOf(trackColor)?.let { indicator.setTrackColor(it) }
        theme.defaultColorOf(indicatorColor)?.let { indicator.setIndicatorColor(it) }
    }
}
