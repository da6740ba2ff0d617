/*
 * Holds an index, a shift and a current character, with no behaviour of its own.
 */
package com.core.decode;

public class CharCursor {
    public int index;
    public int shift;
    public char current;
}
