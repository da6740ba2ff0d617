/*
 * Header text shown in an inflated TextView, set up once from XML attributes for text, appearance,
 * gravity, auto-size, ellipsizing and a line limit, then colored by the theme. The text property
 * writes straight to the TextView. With ellipsize on, it also requests layout, because onMeasure
 * works out maxLines again from the height it is given. init and onMeasure both take the base
 * limit from effectiveMaxLines, which combines the maxLines attribute with autoSize.
 */
package com.s.gp

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.app.components.TerminalHeaderBinding
import com.sdk.theme.ThemeColor
import com.sdk.theme.UiTheme
import com.stripe.cots.R
import kotlin.properties.Delegates

/**
 * A text view styled as a header.
 *
 * ` app:textThemeColor `- Specifies the theme color of the text - applicable to [UiTheme]
 * <br>` app:textAppearance `- Specifies the text appearance - defaults to the default header text appearance
 * <br><br>
 * Inherits [android.R.attr.text, android.R.attr.gravity]
 */
class HeaderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ThemedView(
    context,
    attrs
) {
    private val binding =
        TerminalHeaderBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    private val textView = binding.headerView
    private val autoSize = attributeReader.getStyledBoolean(R.styleable.StripeHeader, R.styleable.StripeHeader_autoSize, false)
    private val ellipsize = attributeReader.getStyledBoolean(R.styleable.StripeHeader, R.styleable.StripeHeader_ellipsize, false)
    /**
     * Integer.MAX_VALUE here means no maxLines attribute, and effectiveMaxLines treats it that
     * way.
     */
    private val maxLines = attributeReader.getStyledInt(R.styleable.StripeHeader, R.styleable.StripeHeader_maxLines, Integer.MAX_VALUE)

    var text: CharSequence? by Delegates.observable(null) { _, _, newValue ->
        textView.text = newValue
        if (ellipsize) {
            requestLayout()
        }
    }

    var textColor by themeColor(
        R.styleable.StripeHeader,
        R.styleable.StripeHeader_textThemeColor,
        ThemeColor.Base9
    )

    init {
        text = attributeReader.getText(android.R.attr.text)
        applyTextAppearance()

        if (autoSize) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        }
        // Set after auto-size, so an auto-sized header with no maxLines attribute is held to one
        // line.
        textView.maxLines = effectiveMaxLines()

        textView.ellipsize = if (ellipsize) TextUtils.TruncateAt.END else null
    }

    private fun applyTextAppearance() {
        val textAppearance = attributeReader.getStyledResourceId(
            R.styleable.StripeHeader,
            R.styleable.StripeHeader_textAppearance,
            R.style.Stripe_UiComponents_TextAppearance_Header_Default
        )

        TextViewCompat.setTextAppearance(textView, textAppearance)

        // set alignment
        attributeReader.getInt(android.R.attr.gravity, -1).takeIf { it != -1 }
            ?.let { textView.setGravity(it) }
    }

    override fun applyTheme(
        theme: UiTheme
    ) {
        // Unlike the other views, a color that does not resolve is not skipped: it throws.
        textView.setTextColor(theme.defaultColorOf(textColor)!!)
    }

    // When ellipsizing, limits the lines to those that fit into the available height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ellipsize) {
            val effMaxLines = effectiveMaxLines()
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            // An UNSPECIFIED height sets no limit, so it becomes Integer.MAX_VALUE, which the
            // check below skips.
            val availableHeight = if (heightMode == View.MeasureSpec.EXACTLY || heightMode == View.MeasureSpec.AT_MOST) {
                View.MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
            } else {
                Integer.MAX_VALUE
            }

            // Example: an exact height of 100 px with 10 px of padding at top and bottom leaves 80
            // px; with a 24 px line height, 80 / 24 = 3 lines fit, so maxLines becomes the smaller
            // of 3 and the effective limit.
            if (textView.lineHeight > 0 && availableHeight < Integer.MAX_VALUE) {
                val fittingLines = availableHeight / textView.lineHeight
                // When not even one line fits, maxLines keeps its previous value rather than
                // dropping to zero.
                if (fittingLines > 0) {
                    textView.maxLines = minOf(fittingLines, effMaxLines)
                }
            }
        }
        // maxLines is changed before super.onMeasure so the child TextView is measured with the
        // new limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun effectiveMaxLines(): Int {
        if (maxLines != Integer.MAX_VALUE) {
            return maxLines
        }

        // With no maxLines attribute, auto-size limits the text to one line; otherwise there is no
        // limit.
        return if (autoSize) {
            1
        } else {
            Integer.MAX_VALUE
        }
    }

    fun setTypeface(style: Int) {
        // style is used as a font resource id.
        textView.typeface = ResourcesCompat.getFont(context, style)
    }

    companion object
}
