/*
 * Holds a public, mutable index, shift and current char, nothing more.
 */
package com.s.ej;

public class ShiftCursor {
    public int index;
    public int shift;
    public char current;
}
