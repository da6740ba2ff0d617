/*
 * Supplies a coroutine context made of the main dispatcher plus a Job from jobProvider, and offers
 * the IO dispatcher for background work. dispose cancels the current context if it is still
 * active, then rebuilds it with the Job that jobProvider hands back. After a cancel, the default
 * JobHolder returns a new Job.
 */
package com.sdk.coroutines

import com.zalratec.coroutines.JobProvider
import com.zalratec.coroutines.ManagedScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

internal class TaskScope(
        private val jobProvider: JobProvider = JobHolder(),
        private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ManagedScope {

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    private var scopeContext = foregroundDispatcher().plus(jobProvider.getJob())

    fun foregroundDispatcher() = mainDispatcher
    override fun getDispatcher() = ioDispatcher

    fun cancelScope() {
        coroutineContext.cancel()
    }

    override fun dispose() {
        if (scopeContext.isActive) {
            cancelScope()
        }
        // The context is rebuilt even when nothing was cancelled, so later launches never get a
        // dead context.
        scopeContext = foregroundDispatcher() + jobProvider.getJob()
    }
}
