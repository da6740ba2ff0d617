/*
 * Declares an empty interface with no methods for types to implement.
 */
package com.s.state;

public interface Snapshot {
}
