package com.s.random;

/**
 * A value of the processing state, held until the state is reset.
 */
public final class RandomData {
    public byte[] value;

    public void reset() {
        value = null;
    }
}
