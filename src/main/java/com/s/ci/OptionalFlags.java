package com.s.ci;

import com.sdk.data.BitFlags;
import com.sdk.model.ByteData;

public final class OptionalFlags implements ByteData {
    BitFlags reader;
    final int capacity = 31;

    public final void configure(boolean enabled) {
        this.reader.set(BitFlags.Bit.EIGHTH, enabled);
    }

    @Override
    public byte[] toByteArray() {
        return this.reader.toByteArray();
    }

    @Override
    public void clear() {
        this.reader.reset();
    }

    public OptionalFlags() {
        this.reader = new BitFlags(null, 1, null);
    }
}
