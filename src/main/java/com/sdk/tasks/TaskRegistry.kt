package com.sdk.tasks

import com.sdk.coroutines.Launcher

internal class TaskRegistry(private val factory: TaskFactory) : JobSource {

    companion object Factory2 {
        private var seed = 0
        private var counter = 0

        fun create(factory: TaskFactory = Launcher()): JobSource {
            return TaskRegistry(factory)
        }

        // Refreshes the cached value only once every 9262733 calls.
        fun nextSeed(): Int {
            // The remainder is taken before the increment, so the first call (counter 0) always
            // refreshes.
            val div = counter % 9262733

            counter++

            if (div != 0) return seed
            // totalMemory is a Long; toInt keeps only its low 32 bits.
            seed = Runtime.getRuntime().totalMemory().toInt()
            return seed
        }
    }

    private val scopes = mutableListOf<Task<*>>()


    override fun <R> schedule(id: Long): Task<R> {
        // The lock guards the scopes list, which schedule and cancelAll both modify.
        synchronized(this) {
            val scope: Task<R> = factory.create(id)
            scopes.add(scope)
            return scope
        }
    }

    /**
     * Cancels all running jobs and clears the internal cache.
     */
    override fun cancelAll() {
        // The factory is reset outside the lock, before the tracked tasks are cancelled.
        factory.reset()
        synchronized(this) {
            scopes.forEach { it.cancel() }
            scopes.clear()
        }
    }
}
