/*
 * Mutable holder for start and end; nothing here checks their order.
 */
package com.s.ej;

public class Range {
    public int start;
    public int end;
}
