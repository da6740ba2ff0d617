package com.app.components

import android.animation.ValueAnimator

/**
 * A button that keeps its running animator, so the animation can be stopped.
 */
interface AnimatedButton {
    fun getAnimator(): ValueAnimator?

    fun setCurrentAnimator(value: ValueAnimator?)

    fun cancelAnimation() {
        getAnimator()?.cancel()
        setCurrentAnimator(null)
    }
}
