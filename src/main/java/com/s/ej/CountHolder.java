/*
 * Mutable box for a single int count.
 */
package com.s.ej;

public class CountHolder {
    public int count;
}
