package com.s.reactive;

/**
 * Handle returned by subscribe. Unsubscribing detaches every observer the handle registered.
 */
public interface Subscription {

    void unsubscribe();
}
