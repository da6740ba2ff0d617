package com.s.ci;

import com.sdk.bytes.ByteInfo;
import com.s.data.ByteContainer;

public final class OptionalFlags implements ByteContainer {
    ByteInfo reader;
    final int capacity = 31;

    public final void configure(boolean enabled) {
        this.reader.setBit(ByteInfo.Bit.EIGHTH, enabled);
    }

    @Override
    public byte[] toByteArray() {
        return new byte[]{this.reader.toByte()};
    }

    @Override
    public void clear() {
        this.reader = new ByteInfo((byte) 0);
    }

    /** Whether configure turned the flag on. */
    public final boolean isEnabled() {
        return this.reader.isBitSet(ByteInfo.Bit.EIGHTH);
    }

    public OptionalFlags() {
        this.reader = new ByteInfo((byte) 0);
    }
}
