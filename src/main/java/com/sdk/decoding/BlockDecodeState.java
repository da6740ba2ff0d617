package com.sdk.decoding;

/**
 * Block position and halves for the hidden string tables. Those tables are empty in this copy, so
 * the block steps have nothing to decode.
 */
public final class BlockDecodeState {
    public int index;
    public int left;
    public int right;

    /**
     * Always throws: the encrypted table is empty.
     */
    public static void reverseKeys(int[] keys) {
        throw new UnsupportedOperationException("hidden string table is not available");
    }

    /**
     * Always throws: the encrypted table is empty.
     */
    public static int feistel(int value) {
        throw new UnsupportedOperationException("hidden string table is not available");
    }
}
