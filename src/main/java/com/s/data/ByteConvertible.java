package com.s.data;

public interface ByteConvertible {
    byte[] toByteArray();

    final class Hex {
        /**
         * Hex of toByteArray() via HexUtil.toHex; a null argument throws.
         */
        public static String toHex(ByteConvertible data) {
            return com.s.du.HexUtil.toHex(data.toByteArray());
        }
    }
}
