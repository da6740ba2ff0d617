package com.s.bk

import java.util.Random

/**
 * ProcessingFlow's value source, the one member the reader simulator calls while the kernel
 * flows (ProcessingFlow.kt, BaseFlow.kt) stay out of the build. It is the companion of
 * ProcessingFlow.kt as written there; when the kernel flows come in, this file goes and
 * ProcessingFlow.kt's companion serves the same callers.
 */
class ProcessingFlow private constructor() {
    companion object {
        @JvmField
        var randomValue = 0

        @JvmField
        var callCounter = 0

        // Draws a new random value on the first call and then once every 9486700 calls
        @JvmStatic
        fun nextRandomValue(): Int {
            val count = callCounter
            callCounter = count + 1
            if (count % 9486700 != 0) {
                return randomValue
            }
            randomValue = Random().nextInt()
            return randomValue
        }
    }
}
