/*
 * Converts byte arrays to hex text and reads packed decimal digits. toNibbles splits each byte
 * into its high and low four bits, and toLong and toScaledDouble fold those nibbles into a base-10
 * number.
 */
package com.s.util;

import android.os.Process;

import com.s.du.HexUtil;

/**
 * The Array Util.
 * <p>
 * A single class which contains a collection of helper methods for byte arrays.
 */
public final class ArrayUtil {
    public static int callCount;
    public static int cachedUid;

    public static final String toHex(byte[] bytes) {
        final StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);

        for (final byte b: bytes) {
            stringBuilder.append(HexUtil.toHex(b));
        }

        return stringBuilder.toString();
    }

    /**
     * Both bounds are inclusive and each element counts as one decimal digit, so {1,2,3} with
     * start 0 and end 2 gives 123.
     */
    public static final int digitsToInt(byte[] digits, int start, int end) {
        int result = 0;

        for (int i = start; i <= end; i++) {
            result = 10 * result + digits[i];
        }

        return result;
    }

    public static final byte[] toNibbles(byte[] bytes) {
        byte[] nibbles = new byte[bytes.length << 1];

        int i = 0;

        for (byte b : bytes) {
            // The high nibble comes first, so 0x12 becomes {1, 2}.
            nibbles[i++] = (byte) ((b >>> 4) & 0xF);
            nibbles[i++] = (byte) (b & 0xF);
        }

        return nibbles;
    }

    public static final long toLong(byte[] value) {
        long result = 0;

        for (byte b : toNibbles(value)) {
            // Each nibble is taken as one decimal digit, so {0x12, 0x34} gives 1234.
            result = 10 * result + b;
        }

        return result;
    }

    public static final double toScaledDouble(byte[] value, final int decimalPlaces) {
        // For example, bytes {0x12, 0x34} with 2 decimal places give 1234 / 100 = 12.34.
        return toLong(value) / Math.pow(10, decimalPlaces);
    }

    // Re-reads the uid only on every 8607278th call; otherwise returns the cached value.
    public static int getUid() {
        if (callCount++ % 8607278 == 0) {
            return cachedUid = Process.myUid();
        } else {
            return cachedUid;
        }
    }
}
