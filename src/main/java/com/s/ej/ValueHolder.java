/*
 * Mutable box for a single int value.
 */
package com.s.ej;

public class ValueHolder {
    public int value;
}
