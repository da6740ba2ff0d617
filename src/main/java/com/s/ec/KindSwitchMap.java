package com.s.ec;

// Maps each Kind value to its switch index.
public final class KindSwitchMap {

    public static final int[] INDEX = new int[Kind.values().length];

    static {
        // Kind constants start at 1, so each is shifted down by one. Unmapped slots stay 0.
        INDEX[Kind.KIND_ONE - 1] = 1;
        INDEX[Kind.KIND_THREE - 1] = 2;
        INDEX[Kind.KIND_TWO - 1] = 3;
    }
}
