/*
 * A FrameLayout that inflates the selection list layout into itself and gives that list a new
 * OptionsAdapter when it is built.
 */
package com.s.selection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.s.gm.SelectionListBinding
import com.s.gr.OptionsAdapter

/**
 * Lists options in the selection list layout, through an [OptionsAdapter].
 */
class OptionSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Property initializers run before the init block that follows, so selectionList already
     * exists when the adapter is set.
     */
    private val binding = SelectionListBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.selectionList.adapter = OptionsAdapter()
    }
}
