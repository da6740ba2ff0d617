package com.s.ec;

// Maps each Kind value to its switch index.
public final class KindSwitchMap {

    public static final int[] INDEX = new int[Kind.values().length];

    static {
        // Kind constants start at 1, so each is shifted down by one. Unmapped slots stay 0.
        INDEX[Kind.NOT_READY - 1] = 1;
        INDEX[Kind.READY_TO_READ - 1] = 2;
        INDEX[Kind.PROCESSING_ERROR - 1] = 3;
    }
}
