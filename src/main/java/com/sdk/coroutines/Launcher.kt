/*
 * Builds DelayedTask jobs that all share one ScopeHolder. reset closes that holder, and so does
 * cancel on any task built here, because each DelayedTask calls close on the same holder.
 */
package com.sdk.coroutines

import com.zalratec.coroutines.ScopeHolder
import com.zalratec.jobs.BackgroundJob
import com.zalratec.jobs.JobFactory
import java.util.Random

internal class Launcher(
        private val scopeProvider: ScopeHolder = ScopeHolder()
) : JobFactory {

    companion object {
        /**
         * seed and counter live in the companion, so every Launcher instance shares them.
         */
        private var seed = 0

        private var counter = 0

        // Draws a new random value only once every 9446737 calls.
        fun nextRandom(): Int {
            val div = counter % 9446737
            counter++
            if (div != 0) return seed
            seed = Random().nextInt(1944110890)
            return seed
        }
    }

    override fun <R> createJob(delayMs: Long): BackgroundJob<R> {
        return DelayedTask<R>(delayMs, scopeProvider = scopeProvider)
    }

    override fun reset() {
        scopeProvider.close()
    }
}
