/*
 * Holds one flag in the eighth bit of a single byte, set by configure, read by isEnabled and
 * written out by toByteArray as a one-byte array.
 */
package com.s.ci;

import com.sdk.bytes.ByteInfo;
import com.s.data.ByteContainer;

public final class OptionalFlags implements ByteContainer {
    ByteInfo flagByte;
    final int capacity = 31;

    public final void configure(boolean enabled) {
        this.flagByte.setBit(ByteInfo.Bit.EIGHTH, enabled);
    }

    @Override
    public byte[] toByteArray() {
        return new byte[]{this.flagByte.toByte()};
    }

    @Override
    public void clear() {
        // Replaces the ByteInfo rather than clearing one bit, so every bit returns to 0.
        this.flagByte = new ByteInfo((byte) 0);
    }

    /** Whether configure turned the flag on. */
    public final boolean isEnabled() {
        return this.flagByte.isBitSet(ByteInfo.Bit.EIGHTH);
    }

    public OptionalFlags() {
        this.flagByte = new ByteInfo((byte) 0);
    }
}
