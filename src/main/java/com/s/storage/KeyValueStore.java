package com.s.storage;

/**
 * Stores and looks up string values by key.
 */
public interface KeyValueStore {
    void store(String key, String value);
    /**
     * What a missing key returns is left to the implementation.
     */
    String find(String key);
}
