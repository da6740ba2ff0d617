/*
 * Mutable pair of int fields.
 */
package com.s.ej;

public class IndexPair {
    public int first;
    public int second;
}
