/*
 * Declares a single release method, called by ScopeHolder when it closes.
 */
package com.zalratec.coroutines;

public interface Disposable {
    void dispose();
}
