/*
 * Holds a single int index, with no behaviour of its own.
 */
package com.core.decode;

public class LongCursor {
    public int index;
}
