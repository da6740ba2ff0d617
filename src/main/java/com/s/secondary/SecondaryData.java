package com.s.secondary;

/**
 * A value of the processing state, held until the state is reset.
 */
public final class SecondaryData {
    public byte[] value;

    public void reset() {
        value = null;
    }
}
