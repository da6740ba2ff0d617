/*
 * Builds and steps pairs of four-word long arrays that serve as a keystream source. expandKey
 * packs two ints into one 64-bit seed word. It derives three more words, each by xoring the
 * previous word with itself shifted right 30, multiplying, and adding the word's index. nextState
 * updates one slot: stateA gets a new remainder, and stateB gets a quotient that feeds later
 * steps.
 */
package com.s.ej;

public class KeySchedule {
    static long[] expandKey(int high, int low) {
        long[] state = new long[4];
        // high fills the upper 32 bits and low the lower; the masks keep a negative low from
        // setting the upper bits.
        state[0] = low & 0xFFFFFFFFL | (high & 0xFFFFFFFFL) << 32;
        int index = 1;

        while (index < 4) {
            state[index] = initState(state[index - 1], index);
            ++index;
        }

        return state;
    }

    private static long initState(long previous, int index) {
        return mulShift(previous, 1812433253L, 30, index);
    }

    static void nextState(long[] stateA, long[] stateB, int index) {
        long scaled = stateA[index % 4] * 2147483085L;
        long carry = stateB[(index + 2) % 4];
        // The remainder keeps the sign of the dividend, so a negative product gives a negative
        // next value.
        long next = (scaled + carry) % 2147483647L;
        int target = (index + 3) % 4;
        stateB[target] = (stateA[target] * 2147483085L + carry) / 2147483647L;
        stateA[target] = next;
    }

    private static long mulShift(long value, long multiplier, int shift, int addend) {
        return multiplier * (value ^ value >> shift) + addend;
    }
}
