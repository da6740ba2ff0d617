/*
 * An AppCompatImageView with no behavior of its own, which JvmOverloads lets XML inflate.
 */
package com.s.gp

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ThemedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs)
