/*
 * Mutable box for a single int position.
 */
package com.s.ej;

public class PositionHolder {
    public int position;
}
