/*
 * A themed button wrapper: it inflates a MaterialButton into itself, reads its style attributes
 * once during construction, and restyles that inner button whenever applyTheme receives a UiTheme.
 * Construction copies the icon, text alignment, text appearance, corner radius, padding and icon
 * padding onto the inner button. The three theme colors and the stroke width are kept in fields so
 * that each applyTheme call can turn them into color state lists. setPressedState couples the
 * pressed flag with the enabled state and a short scale animation, and detaching from the window
 * calls cancelAnimation.
 */
package com.app.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import com.app.components.TextButtonBinding
import com.google.android.material.button.MaterialButton
import com.s.gp.BaseButtonView
import com.sdk.theme.ThemeColor
import com.sdk.theme.UiTheme
import com.stripe.cots.R

class TextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseButtonView(context, attrs), AnimatedButton {

    /**
     * A [TextButtonBinding] that inflates the internal button layout into this view.
     */
    private val binding = TextButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Exposes the inflated inner MaterialButton as the base class's button; Kotlin's declaration
     * order guarantees binding exists first, and every later styling step targets this button
     * rather than this view.
     */
    override val button: MaterialButton = binding.button

    /**
     * A null result makes applyTheme skip the custom background; a null textThemeColor selects the
     * Secondary/Base6 defaults, and a null strokeThemeColor leaves the stroke color as it was.
     */
    private val backgroundThemeColor = attributeReader.getThemeColor(
        R.styleable.StripeTextButton,
        R.styleable.StripeTextButton_backgroundThemeColor
    )

    private val textThemeColor = attributeReader.getThemeColor(
        R.styleable.StripeTextButton,
        R.styleable.StripeTextButton_textThemeColor
    )

    private val strokeThemeColor = attributeReader.getThemeColor(
        R.styleable.StripeTextButton,
        R.styleable.StripeTextButton_strokeThemeColor
    )

    /**
     * Defaults to 0, and applyTheme assigns it even when no stroke color is configured, so a width
     * of 0 means no visible stroke.
     */
    private val strokeWidth = attributeReader.getInt(R.attr.textButtonStrokeWidth, 0)

    private var currentAnimator: ValueAnimator? = null

    /**
     * Runs after every property initializer above, so binding, button and the attribute fields
     * already exist when setUp and the styling below execute.
     */
    init {
        setUp()

        val icon = StyleAttributes.getIcon(
            attributeReader,
            R.styleable.StripeTextButton,
            R.styleable.StripeTextButton_icon
        )
        setIcon(icon)

        val textAlignment = StyleAttributes.getTextAlignment(
            attributeReader,
            R.styleable.StripeTextButton,
            R.styleable.StripeTextButton_android_textAlignment
        )
        button.textAlignment = textAlignment

        val textAppearanceResId = StyleAttributes.getTextAppearance(
            attributeReader,
            R.styleable.StripeTextButton,
            R.styleable.StripeTextButton_textAppearance
        )

        // A value of 0 is treated as no resource, so the button keeps its current text style
        // instead of receiving an invalid appearance id.
        if (textAppearanceResId != 0) {
            TextViewCompat.setTextAppearance(button, textAppearanceResId)
        }

        // -1 marks an unset radius; any other value, including 0 for square corners, overrides the
        // button's own radius.
        val cornerRadius = attributeReader.getInt(R.attr.cornerRadius, -1)
        if (cornerRadius != -1) {
            button.cornerRadius = cornerRadius
        }

        // One value pads all four sides equally, and with the default of 0 any padding the button
        // already had is cleared.
        val padding = attributeReader.getInt(android.R.attr.padding, 0)
        button.setPadding(padding, padding, padding, padding)

        val iconPadding = attributeReader.getInt(R.attr.iconPadding, 0)
        button.iconPadding = iconPadding
    }

    /**
     * Sets the button icon using the provided resource ID.
     *
     * @param icon The resource ID of the icon to be set on the button.
     */
    fun setIcon(@DrawableRes icon: Int) {
        button.setIconResource(icon)
    }

    /**
     * Sets the pressed/disabled state of the button.
     */
    fun setPressedState(isPressed: Boolean) {
        // Pressing also disables the button and shrinks it to 95% over 150 ms. Releasing
        // re-enables it and scales it back to 100%, so a pressed button ignores taps until
        // setPressedState(false) is called.
        button.isPressed = isPressed
        if (isPressed) {
            button.isEnabled = false
            // Animate the button to scale down
            button.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(150)
                .start()
        } else {
            button.isEnabled = true
            // Animate the button to scale back to normal size
            button.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(150)
                .start()
        }
    }

    override fun applyTheme(theme: UiTheme) {
        // The background is themed only when a background color attribute was read; otherwise the
        // button keeps its own background and ripple.
        if (backgroundThemeColor != null) {
            // Clear the button's own background and ripple; the tint list below supplies the color.
            button.setBackgroundColor(Color.TRANSPARENT)
            button.rippleColor = null

            // Enabled and disabled share one color, differing only in the stateAlphas values of
            // 1.0 and 0.6, so the disabled background is a faded version of the enabled one.
            val backgroundColor = theme.toColorStateList(
                colorState = mapOf(
                    ColorState.EnabledState to backgroundThemeColor,
                    ColorState.DisabledState to backgroundThemeColor
                ),
                stateAlphas = mapOf(
                    ColorState.EnabledState to 1.0f,
                    ColorState.DisabledState to 0.6f
                )
            )
            // The tint is applied to both this view and the inner button.
            if (backgroundColor != null) {
                backgroundTintList = backgroundColor
                button.backgroundTintList = backgroundColor
            }
        }

        val textStateList = if (textThemeColor != null) {
            theme.toColorStateList(
                colorState = mapOf(
                    ColorState.EnabledState to textThemeColor,
                    ColorState.DisabledState to textThemeColor
                ),
                stateAlphas = mapOf(
                    ColorState.EnabledState to 1.0f,
                    ColorState.DisabledState to 0.6f
                )
            )
        } else {
            // With no text color attribute, enabled text uses ThemeColor.Secondary and disabled
            // text uses ThemeColor.Base6, and no per-state alpha is passed.
            theme.toColorStateList(
                colorState = mapOf(
                    ColorState.EnabledState to ThemeColor.Secondary,
                    ColorState.DisabledState to ThemeColor.Base6
                )
            )
        }
        if (textStateList != null) {
            // The same state list colors both the text and the icon.
            button.setTextColor(textStateList)
            button.iconTint = textStateList
        }

        if (strokeThemeColor != null) {
            val colorStateList = theme.toColorStateList(strokeThemeColor)
            if (colorStateList != null) {
                button.strokeColor = colorStateList
            }
        }
        button.strokeWidth = strokeWidth
    }

    /**
     * These two overrides only store and return the animator for the AnimatedButton contract;
     * nothing else in this class assigns it.
     */
    override fun getAnimator(): ValueAnimator? {
        return currentAnimator
    }

    override fun setCurrentAnimator(value: ValueAnimator?) {
        currentAnimator = value
    }

    /**
     * The animation is cancelled only after the superclass's detach handling has run.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        cancelAnimation()
    }

    /**
     * Returns the same inner button that applyTheme and setPressedState modify, so colors or
     * stroke width set through it are overwritten by the next applyTheme call.
     */
    fun getMaterialButton(): MaterialButton {
        return button
    }
}
