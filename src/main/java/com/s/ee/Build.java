package com.s.ee;

import com.s.data.ByteConvertible;
import com.sdk.bytes.ByteInfo;

/**
 * The terminal verification results (TVR): five bytes of flags, all clear when made. Byte 1 holds
 * the data authentication flags, byte 2 the application flags.
 */
public final class Build implements ByteConvertible {
    private final byte[] bytes = new byte[5];

    public final ByteInfo dataFlags = new ByteInfo((byte) 0);

    public final ByteInfo applicationFlags = new ByteInfo((byte) 0);

    @Override
    public byte[] toByteArray() {
        byte[] copy = bytes.clone();
        copy[0] = dataFlags.toByte();
        copy[1] = applicationFlags.toByte();
        return copy;
    }

    /** Byte 1 b8: offline data authentication was not performed. */
    public boolean isOdaNotPerformed() {
        return dataFlags.isBitSet(ByteInfo.Bit.EIGHTH);
    }

    /** Byte 1 b5: card appears on the terminal exception file. */
    public boolean isOnExceptionFile() {
        return dataFlags.isBitSet(ByteInfo.Bit.FIFTH);
    }

    /** Byte 1 b3: combined DDA/AC generation failed. */
    public boolean isCdaFailed() {
        return dataFlags.isBitSet(ByteInfo.Bit.THIRD);
    }
}
