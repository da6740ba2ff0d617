package com.app.components

/**
 * Sealed class representing different states for color configuration.
 * Each subclass defines an array of integers that corresponds to a specific state attribute.
 */
sealed class ColorState private constructor(val states: IntArray) {
    /**
     * Default state: no specific states are applied.
     */
    object DefaultState : ColorState(intArrayOf())

    /**
     * Enabled state: the view is active when android.R.attr.state_enabled is set.
     */
    object EnabledState : ColorState(intArrayOf(android.R.attr.state_enabled))

    /**
     * Disabled state: the view is inactive when -android.R.attr.state_enabled is applied.
     */
    object DisabledState : ColorState(intArrayOf(-android.R.attr.state_enabled))

    /**
     * Checked state: the view is checked when android.R.attr.state_checked is active.
     */
    object CheckedState : ColorState(intArrayOf(android.R.attr.state_checked))

    /**
     * Unchecked state: the view is unchecked when -android.R.attr.state_checked is active.
     */
    object UncheckedState : ColorState(intArrayOf(-android.R.attr.state_checked))
}
