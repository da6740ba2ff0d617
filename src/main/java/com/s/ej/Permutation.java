package com.s.ej;

public class Permutation {
    public int mask;
    public int shift;

    // the first four slots take chars whose bit matches, the rest fill from slot four on
    public static char[] permute(long bits, char[] source, int bitValue) {
        int length = source.length;
        char[] result = new char[length];
        int front = 0;
        int back = 4;

        for (int i = 0; i < source.length; ++i) {
            if ((bits >>> i & 1L) == bitValue && front < 4) {
                result[front] = source[i];
                ++front;
            } else if (back < length) {
                result[back] = source[i];
                ++back;
            } else {
                result[front] = source[i];
                ++front;
            }
        }

        return result;
    }
}
