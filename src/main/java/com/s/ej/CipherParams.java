/*
 * Plain mutable record of int and char fields.
 */
package com.s.ej;

public class CipherParams {
    public int flags;
    public int offset;
    public int length;
    public int index;
    public char marker;
    public int count;
    public char letter;
}
