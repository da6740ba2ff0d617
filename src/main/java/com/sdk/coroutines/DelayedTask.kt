package com.sdk.coroutines

import com.zalratec.coroutines.ScopeHolder
import com.zalratec.exceptions.ReaderException
import com.zalratec.exceptions.WrappedMposException
import com.zalratec.jobs.BackgroundJob
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DelayedTask<R>(
        private val delayMs: Long,
        private val scopeProvider: ScopeHolder
) : BackgroundJob<R> {

    private var job: Job? = null


    /**
     * Runs the main action, and invokes the callback with the result.
     * @param action The main background action to be completed.
     * @param onSuccess The callback method to be invoked if the [action] is
     * successfully completed.
     * @param onError The callback method to be invoked if exception occurred during the
     * execution of the [action].
     */
    override fun execute(action: () -> R, onSuccess: ((R) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        job = scopeProvider.scope.launch {
            try {
                val result = withContext(scopeProvider.dispatcherProvider.dispatcher) {
                    // delayMs is the delay in milliseconds before the action runs; zero or a negative
                    // value does not wait.
                    delay(delayMs)
                    try {
                        action()
                    } catch (e: Exception) {
                        // The error is reported here, on the background dispatcher.
                        // ReaderException then skips onSuccess and stops the outer catch from
                        // reporting it twice.
                        onError?.invoke(e)
                        throw ReaderException()
                    }

                }
                onSuccess?.invoke(result)
            } catch (e: Exception) {
                // Cancellation is never reported to onError.
                if (e is ReaderException
                        || e is CancellationException
                ) return@launch
                onError?.invoke(WrappedMposException(e))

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
        scopeProvider.close()
    }

}
