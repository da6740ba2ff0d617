/*
 * Holds an index plus two characters, each with its own row and column.
 */
package com.app.cipher;

public class PairCursor {
    public int index;
    public char first;
    public char second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
