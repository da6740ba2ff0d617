/*
 * Combines a coroutine scope with a dispatcher getter and disposal in one type.
 */
package com.zalratec.coroutines;

import kotlinx.coroutines.CoroutineScope;

public interface ManagedScope extends DispatcherProvider, Disposable, CoroutineScope {}
