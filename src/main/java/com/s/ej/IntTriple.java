/*
 * Mutable group of three int fields.
 */
package com.s.ej;

public class IntTriple {
    public int first;
    public int second;
    public int third;
}
