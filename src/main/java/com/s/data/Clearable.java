/*
 * Declares a single clear() operation for objects whose contents can be reset.
 */
package com.s.data;

public interface Clearable {
    void clear();
}
