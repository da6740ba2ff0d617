package com.app.cipher;

/**
 * Position state for the hidden string tables. Those tables are empty in this copy, so decode
 * has nothing to decode.
 */
public final class CipherState {
    public int position;
    public int offset;
    public char value;

    /**
     * Always throws: the encrypted table is empty.
     */
    public static char[] decode(long key, char[] chars, int length) {
        throw new UnsupportedOperationException("hidden string table is not available");
    }
}
