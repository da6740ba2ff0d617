/*
 * Body text in which annotations whose value is "link" become clickable spans, each reporting its
 * order index to a LinkClickListener. Setting text goes through applyText. Spanned input gets link
 * spans, plus color spans once a secondary theme color is known, and LinkMovementMethod is turned
 * on; plain text turns it off. applyTheme sets the text and hint colors, stores the secondary
 * color and applies the text again so existing links are tinted.
 */
package com.s.gp

import android.content.Context
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.app.components.BodyBinding
import com.sdk.theme.ThemeColor
import com.sdk.theme.UiTheme
import com.stripe.cots.R

class LinkTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ThemedView(
        context = context,
        attrs = attrs
    ) {

    var text: CharSequence? = null
        set(value) {
            field = value
            applyText(value)
        }
    /**
     * Null until applyTheme runs with a theme that resolves ThemeColor.Secondary; links applied
     * before then have no tint.
     */
    private var secondaryColor: Int? = null
    var hint: CharSequence? = null
        set(value) {
            field = value
            applyHint(value)
        }
    private val binding =
        BodyBinding.inflate(LayoutInflater.from(context), this)
    private val textView = binding.body

    /**
     * Does nothing by default, so link clicks before setLinkClickListener are ignored.
     */
    private var linkClickListener: LinkClickListener = LinkClickListener { _, _ -> }

    init {
        text = attributeReader.getText(android.R.attr.text)
        hint = attributeReader.getText(android.R.attr.hint)

        attributeReader.getInt(android.R.attr.gravity, -1).takeIf { it != -1 }
            ?.let { textView.setGravity(it) }

        attributeReader.getDimensionPixelSize(android.R.attr.textSize, -1).takeIf { it != -1 }
            ?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }

        // Auto-size falls back to a single line when no maxLines attribute is given; when one is
        // given, it applies in both cases.
        if (attributeReader.getBoolean(R.attr.autoSize, false)) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            textView.maxLines = attributeReader.getInt(R.attr.maxLines, 1)
        }
        attributeReader.getInt(R.attr.maxLines, -1).takeIf { it != -1 }
            ?.let { textView.maxLines = it }

        textView.ellipsize =
            if (attributeReader.getBoolean(R.attr.ellipsize, false)) TextUtils.TruncateAt.END
            else null

        if (attributeReader.getBoolean(R.attr.useMediumFont, false)) {
            textView.typeface = resources.getFont(R.font.inter_medium)
        }
    }

    var textColor by themeColor(
        R.styleable.StripeBodyView,
        R.styleable.StripeBodyView_textThemeColor,
        ThemeColor.Base7
    )

    var hintColor by themeColor(
        R.styleable.StripeBodyView,
        R.styleable.StripeBodyView_hintThemeColor,
        ThemeColor.Base6
    )

    private fun applyText(text: CharSequence?) {
        // A SpannedString cannot be changed, so it is copied into a SpannableString first; a
        // SpannableString gets its spans added in place.
        when (text) {
            is SpannableString -> {
                textView.text = applyLinks(text)
                textView.movementMethod = LinkMovementMethod.getInstance()
            }

            is SpannedString -> {
                textView.text = applyLinks(SpannableString(text))
                textView.movementMethod = LinkMovementMethod.getInstance()
            }

            else -> {
                textView.text = text
                // Clearing the movement method stops plain text from acting on touch after earlier
                // link text.
                textView.movementMethod = null
            }
        }
        textView.requestLayout()
    }

    private fun applyHint(hint: CharSequence?) {
        textView.hint = hint
    }

    // Makes every annotation with the value "link" clickable, tinted with the secondary color if known
    private fun applyLinks(spannableString: SpannableString): SpannableString {

        // Annotations are read from a copy that cannot be changed, so spans added during the loop
        // are not read back.
        val spannableStringWrapper =
            SpannedString.valueOf(spannableString)
        // Example: annotations with the values "link", "bold" and "link" give LinkSpans with
        // indices 0 and 1, because the index counts only the annotations left after filtering.
        spannableStringWrapper.getSpans(
            0,
            spannableStringWrapper.length,
            Annotation::class.java
        )?.toList().orEmpty().filter { annotation ->
            annotation.value == "link"
        }.forEachIndexed { index, annotation ->
            spannableString.setSpan(
                LinkSpan(
                    index,
                    annotation.value
                ),
                spannableStringWrapper.getSpanStart(annotation),
                spannableStringWrapper.getSpanEnd(annotation),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The tint covers the same range as the link span.
            secondaryColor?.let {
                spannableString.setSpan(
                    ForegroundColorSpan(it),
                    spannableStringWrapper.getSpanStart(annotation),
                    spannableStringWrapper.getSpanEnd(annotation),
                    0
                )
            }
        }
        return spannableString
    }

    fun setLinkClickListener(listener: LinkClickListener) {
        linkClickListener = listener
    }

    /**
     * url receives the annotation value, which the filter limits to the string "link".
     */
    private inner class LinkSpan(
        private val index: Int,
        private val url: String
    ) : ClickableSpan() {
        override fun onClick(v: View) {
            linkClickListener.onLinkClicked(
                index,
                url
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            // Not calling super keeps the span's text color instead of the paint's link color and
            // drops the underline.
            ds.isUnderlineText = false
        }
    }

    fun interface LinkClickListener {
        fun onLinkClicked(linkIndex: Int, url: String)
    }

    companion object;

    override fun applyTheme(
        theme: UiTheme
    ) {
        theme.defaultColorOf(textColor)?.let {
            textView.setTextColor(it)
        }
        theme.defaultColorOf(hintColor)?.let {
            textView.setHintTextColor(it)
        }
        // Stored before applyText so the links applied again below pick up the new color.
        secondaryColor = theme.defaultColorOf(ThemeColor.Secondary)

        applyText(text)
    }
}
