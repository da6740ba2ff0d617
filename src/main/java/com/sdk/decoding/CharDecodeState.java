package com.sdk.decoding;

/**
 * Character position for the hidden string tables, which are empty in this copy.
 */
public final class CharDecodeState {
    public int index;
}
