/*
 * Exposes one shared Companion through DEFAULT; the private constructor prevents any other
 * instances.
 */
package com.s.common;

public interface Component {
    Companion DEFAULT = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
            /* no-op */
        }
    }
}
