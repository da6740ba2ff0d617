package com.s.reflect;

/**
 * Stands where the hidden helper methods are looked up. The tables that name them are empty in
 * this copy, so nothing is cached and nothing resolves.
 */
public final class MethodCache {

    private MethodCache() {
    }

    /**
     * Returns the method cached under key; none is ever cached.
     */
    public static Object lookup(int key) {
        return null;
    }

    /**
     * Always throws: the encrypted table that would name the method is empty.
     */
    public static Object resolve(char seed, int offset, int length, int key, boolean isStatic, String name,
                                 Class<?>[] parameterTypes) {
        throw new UnsupportedOperationException("hidden method " + key + " is not available");
    }
}
