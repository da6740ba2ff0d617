package com.s.data;

public interface ByteConvertible {
    byte[] toByteArray();

    default String toHexString() {
        return Hex.toHex(this);
    }

    final class Hex {
        /**
         * Hex of toByteArray() via HexUtil.toHex; a null argument throws.
         */
        public static String toHex(ByteConvertible data) {
            return com.s.du.HexUtil.toHex(data.toByteArray());
        }
    }
}
