/*
 * Gives access to the coroutine dispatcher that an implementer provides.
 */
package com.zalratec.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;

public interface DispatcherProvider {
    CoroutineDispatcher getDispatcher();
}
