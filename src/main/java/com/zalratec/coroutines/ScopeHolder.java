/*
 * Holds one TaskScope and hands it out in three roles: as the coroutine scope, as the dispatcher
 * provider and as the disposable released by close.
 */
package com.zalratec.coroutines;

import com.sdk.coroutines.TaskScope;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeHolder {
    private final TaskScope managedScope = new TaskScope();
    private final CoroutineScope scope = managedScope;
    private final DispatcherProvider dispatcherProvider = managedScope;
    private Disposable disposable = managedScope;

    public final CoroutineScope getScope() {
        return scope;
    }

    public final DispatcherProvider getDispatcherProvider() {
        return dispatcherProvider;
    }

    public final void close() {
        // Disposes the shared TaskScope, which is also the object getScope returns.
        disposable.dispose();
    }
}
