/*
 * Holds an index and a length, with no behaviour of its own.
 */
package com.decoder.state;

public class TextCursor {
    public int index;
    public int length;
}
