/*
 * Keeps terminal services in insertion order without duplicates, initialises them on registration
 * and returns the first one matching a predicate, or null. A companion exposes one default
 * TerminalConfig shared by all callers.
 */
package com.zalratec.registry;

import com.zalratec.config.TerminalConfig;
import com.zalratec.service.TerminalService;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Registers terminal services and finds them by a condition.
 */
public final class ServiceRegistry {
    public static final Companion Companion = new Companion();
    private static final TerminalConfig defaultConfig = new TerminalConfig();
    private final Set<TerminalService> registered = new LinkedHashSet<>();

    /**
     * Adds the services, then lets each of them initialise itself.
     */
    public final void register(TerminalService... services) {
        // Services already in the set are not added again, yet the loop below still calls init on
        // every argument.
        CollectionsKt.addAll(registered, services);
        for (TerminalService service : services) {
            service.init();
        }
    }

    public final void clearAll() {
        // Only the references are dropped; no method is called on the services.
        registered.clear();
    }

    /**
     * Finds the first service matching the condition.
     */
    public final TerminalService find(Function1<? super TerminalService, Boolean> predicate) {
        Iterator iterator = registered.iterator();
        while (true) {
            Object service;
            if (iterator.hasNext()) {
                service = iterator.next();
                // Services are tested in the order they were first registered.
                if (!(Boolean) ((Function1) predicate).invoke(service)) {
                    continue;
                }
            } else {
                // No match, including an empty registry, returns null.
                service = null;
            }
            return (TerminalService) service;
        }
    }

    public static final class Companion {
        private Companion() {}

        public final TerminalConfig getDefaultConfig() {
            return defaultConfig;
        }
    }
}
