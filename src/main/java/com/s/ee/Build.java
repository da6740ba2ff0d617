package com.s.ee;

import com.s.data.ByteConvertible;

/**
 * The terminal verification results (TVR): five bytes of flags, all clear when made.
 */
public final class Build implements ByteConvertible {
    private final byte[] bytes = new byte[5];

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }
}
