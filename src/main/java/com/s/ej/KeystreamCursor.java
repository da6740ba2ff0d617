/*
 * Holds a public, mutable position index and the char paired with it.
 */
package com.s.ej;

public class KeystreamCursor {
    public int index;
    public char value;
}
