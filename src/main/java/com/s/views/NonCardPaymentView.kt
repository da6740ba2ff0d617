package com.s.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The non-card payments section: its layout holds the section's header and icon.
 */
class NonCardPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
