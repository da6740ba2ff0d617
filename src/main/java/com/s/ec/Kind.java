package com.s.ec;

/**
 * Int constants start at 1. KindSwitchMap subtracts one from each to index its array.
 */
public final class Kind {
    public static final int KIND_TWO;

    public static final int KIND_THREE;

    public static final int KIND_ONE;

    private static final int[] VALUES;

    static {
        KIND_TWO = 2;
        KIND_THREE = 3;
        KIND_ONE = 1;
        VALUES = new int[]{1, 2, 3};
    }

    public static int[] values() {
        // Returns a copy so callers cannot alter the shared array.
        return (int[]) VALUES.clone();
    }

    protected Kind() {
    }
}
