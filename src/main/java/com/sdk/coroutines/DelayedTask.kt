package com.sdk.coroutines

import com.sdk.errors.HandledException
import com.sdk.errors.TaskException
import com.sdk.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DelayedTask<R>(
        private val id: Long,
        private val scopeProvider: ScopeProvider
) : Task<R> {

    private var job: Job? = null


    /**
     * Runs the main action, and invokes the callback with the result.
     * @param action The main background action to be completed.
     * @param onSuccess The callback method to be invoked if the [action] is
     * successfully completed.
     * @param onError The callback method to be invoked if exception occurred during the
     * execution of the [action].
     */
    override fun run(action: () -> R, onSuccess: ((R) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        job = scopeProvider.scope().launch {
            try {
                val result = withContext(scopeProvider.dispatcherScope().backgroundDispatcher()) {
                    // id is the delay in milliseconds before the action runs; zero or a negative
                    // value does not wait.
                    delay(id)
                    try {
                        action()
                    } catch (job: Exception) {
                        // The error is reported here, on the background dispatcher.
                        // HandledException then skips onSuccess and stops the outer catch from
                        // reporting it twice.
                        onError?.invoke(job)
                        throw HandledException()
                    }

                }
                onSuccess?.invoke(result)
            } catch (job: Exception) {
                // Cancellation is never reported to onError.
                if (job is HandledException
                        || job is CancellationException
                ) return@launch
                onError?.invoke(TaskException(job))

            } finally {
                // Clearing the reference makes a later cancel() only reset the scope.
                this@DelayedTask.job = null
            }
        }
    }

    /**
     * Cancels the current job.
     */
    override fun cancel() {
        job?.cancel()
        // Resetting the shared scope also cancels other tasks running in it.
        scopeProvider.reset()
    }

}
