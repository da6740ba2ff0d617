package com.zalratec.coroutines;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeHolder {
    /**
     * One managed scope backs the scope, the dispatcher provider and the disposable, so close
     * affects all three.
     */
    private final DefaultManagedScope managedScope = new DefaultManagedScope(null, null, null, 7, null);
    private final CoroutineScope scope = (CoroutineScope) managedScope;
    private final DispatcherProvider dispatcherProvider = (DispatcherProvider) managedScope;
    private Disposable disposable = (Disposable) managedScope;

    public final CoroutineScope getScope() {
        return scope;
    }

    public final DispatcherProvider getDispatcherProvider() {
        return dispatcherProvider;
    }

    public final void close() {
        disposable.dispose();
    }
}
