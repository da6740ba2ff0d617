package com.garvira.stream;

/**
 * The tables and key expansion of the block cipher. They are not in this copy: the tables are
 * empty and expanding a key throws.
 */
final class CipherTables {
    static final byte[] sBox = new byte[0];
    static final int[] table0 = new int[0];
    static final int[] table1 = new int[0];
    static final int[] table2 = new int[0];
    static final int[] table3 = new int[0];

    private CipherTables() {
    }

    static int[] expandKey(byte[] key, int rounds) {
        throw new UnsupportedOperationException("the key schedule is not available");
    }
}
