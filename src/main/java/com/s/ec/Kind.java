package com.s.ec;

/**
 * End-application statuses, named for the UI request status the outcome sender shows for each.
 * Int constants start at 1. KindSwitchMap subtracts one from each to index its array.
 */
public final class Kind {
    public static final int PROCESSING_ERROR;

    public static final int READY_TO_READ;

    public static final int NOT_READY;

    private static final int[] VALUES;

    static {
        PROCESSING_ERROR = 2;
        READY_TO_READ = 3;
        NOT_READY = 1;
        VALUES = new int[]{1, 2, 3};
    }

    public static int[] values() {
        // Returns a copy so callers cannot alter the shared array.
        return (int[]) VALUES.clone();
    }

    protected Kind() {
    }
}
