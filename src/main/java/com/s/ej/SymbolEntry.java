/*
 * Mutable pairing of one char with an int position.
 */
package com.s.ej;

public class SymbolEntry {
    public char symbol;
    public int position;
}
