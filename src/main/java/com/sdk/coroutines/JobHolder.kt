/*
 * Hands out one shared Job and creates a fresh one only after the current one is cancelled.
 */
package com.sdk.coroutines

import com.zalratec.coroutines.JobProvider
import kotlinx.coroutines.Job

internal class JobHolder : JobProvider {

    private var job: Job? = null

    override fun getJob(): Job {
        job?.also {
            if (!it.isCancelled) return it
        }
        job = Job()
        return job!!
    }
}
