/*
 * Plain mutable holder for two chars and two ints.
 */
package com.s.ej;

public class CharPair {
    public char character;
    public char character1;
    public int index;
    public int index1;
}
