package com.s.data;

public interface ByteConvertible {
    byte[] toByteArray();

    final class Hex {
        /**
         * Hex of toByteArray() via ArrayUtil.toHex; a null argument throws.
         */
        public static String toHex(ByteConvertible data) {
            return com.s.util.ArrayUtil.toHex(data.toByteArray());
        }
    }
}
