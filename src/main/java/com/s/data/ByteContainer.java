/*
 * Combines clearing with byte conversion; Dump.describe returns the hex form of the bytes.
 */
package com.s.data;

public interface ByteContainer extends Clearable, ByteConvertible {

    final class Dump {
        public static String describe(ByteContainer data) {
            return ByteConvertible.Hex.toHex(data);
        }
    }
}
