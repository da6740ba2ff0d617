/*
 * Declares an empty interface with no methods or constants.
 */
package com.s.go;

public interface Marker {
}
