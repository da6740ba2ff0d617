/*
 * Runs a Feistel-style cipher on one 64-bit block, given as two 32-bit halves, using a subkey
 * array and four 256-entry S-boxes, and writes the two result halves to out. Decryption reverses
 * the subkeys in place for the rounds and then reverses them back, so the array is left as it was
 * but is changed while the call runs.
 */
package com.s.ej;

public class BlockCipher {
    public static void crypt(int left, int right, boolean forward, int rounds, int[] subkeys, int[][] sboxes, int[] out)
    {
        // decryption runs the subkeys in reverse order
        if (!forward) {
            reverse(subkeys);
        }

        for (int round = 0; round < rounds; round++) {
            int mixed = left ^ subkeys[round];
            left = right ^ substitute(mixed, sboxes);
            right = mixed;
        }

        // The last two subkeys whiten the output; after a reversal, these are the original first
        // two. The subkeys array needs at least rounds entries and at least two.
        int outRight = left ^ subkeys[(subkeys.length-2)];
        int outLeft = right ^ subkeys[(subkeys.length-1)];

        if (!forward) {
            reverse(subkeys);
        }

        out[0] = outLeft;
        out[1] = outRight;
    }

    private static void reverse(int[] values) {
        for (int i = 0; i < values.length / 2; i++) {
            int tmp = values[i];
            values[i] = values[values.length - i - 1];
            values[values.length - i - 1] = tmp;
        }
    }

    private static int substitute(int value, int[][] sboxes) {
        // Java applies + before ^, so this computes ((s0 + s1) ^ s2) + s3, each box indexed by one
        // byte of value, taken highest byte first.
        return (sboxes[0][value >>> 24 & 0xFF] + sboxes[1][value >>> 16 & 0xFF] ^ sboxes[2][value >>> 8 & 0xFF])
                + sboxes[3][value & 0xFF];
    }
}
