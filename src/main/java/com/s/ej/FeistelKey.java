package com.s.ej;

/**
 * The subkeys and substitution boxes of the Feistel cipher. The key schedule and the boxes are
 * not in this copy: making a key throws, and there is no default key.
 */
public class FeistelKey {
    static FeistelKey defaultKey;

    int[] subkeys;
    int[][] sboxes;

    FeistelKey(int[] key, int rounds, boolean decrypt, boolean k2) {
        throw new UnsupportedOperationException("the Feistel key schedule is not available");
    }
}
