/*
 * Holds three int fields and two static helpers. reverse flips an int array in place. substitute
 * applies the same four-S-box mixing as BlockCipher, but always with FeistelKey.defaultKey.
 */
package com.s.ej;

public class Permuter {
    public int index;
    public int stage;
    public int size;

    public static void reverse(int[] values) {
        for (int i = 0; i < values.length / 2; i++) {
            int tmp = values[i];
            values[i] = values[values.length - i - 1];
            values[values.length - i - 1] = tmp;
        }
    }

    public static int substitute(int v) {
        FeistelKey key = FeistelKey.defaultKey;
        // Java applies + before ^, so this is ((s0 + s1) ^ s2) + s3 over the four bytes of v,
        // taken highest byte first.
        return (key.sboxes[0][v >>> 24 & 0xFF] + key.sboxes[1][v >>> 16 & 0xFF] ^ key.sboxes[2][v >>> 8 & 0xFF])
                + key.sboxes[3][v & 0xFF];
    }
}
