package com.sdk.coroutines

import com.sdk.tasks.Task
import com.sdk.tasks.TaskFactory
import java.util.Random

internal class Launcher(
        private val scopeProvider: ScopeProvider = ScopeProvider()
) : TaskFactory {

    companion object {
        private var seed = 0

        private var counter = 0

        // Draws a new random value only once every 9446737 calls.
        fun nextRandom(): Int {
            // The first call always draws, since counter starts at 0; values lie in [0,
            // 1944110890).
            val div = counter % 9446737
            counter++
            if (div != 0) return seed
            seed = Random().nextInt(1944110890)
            return seed
        }
    }

    override fun <R> create(id: Long): Task<R> {
        return DelayedTask<R>(id, scopeProvider = scopeProvider)
    }

    override fun reset() {
        // The scopeProvider is shared by every DelayedTask this launcher creates, so all of them
        // are affected.
        scopeProvider.reset()
    }
}
