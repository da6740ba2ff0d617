package com.sdk.tasks

import com.sdk.coroutines.Launcher
import com.zalratec.jobs.BackgroundJob
import com.zalratec.jobs.JobFactory
import com.zalratec.jobs.JobSource

internal class TaskRegistry(private val factory: JobFactory) : JobSource {

    companion object {
        private var seed = 0
        private var counter = 0

        fun create(factory: JobFactory = Launcher()): JobSource {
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

    private val jobs = mutableListOf<BackgroundJob<*>>()


    override fun <R> getJob(delayMs: Long): BackgroundJob<R> {
        // The lock guards the jobs list, which getJob and reset both modify.
        synchronized(this) {
            val job: BackgroundJob<R> = factory.createJob(delayMs)
            jobs.add(job)
            return job
        }
    }

    /**
     * Cancels all running jobs and clears the internal cache.
     */
    override fun reset() {
        // The factory is reset outside the lock, before the tracked tasks are cancelled.
        factory.reset()
        synchronized(this) {
            jobs.forEach { it.cancel() }
            jobs.clear()
        }
    }
}
