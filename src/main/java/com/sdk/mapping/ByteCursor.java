package com.sdk.mapping;

import java.util.Random;

public final class ByteCursor {
    public static int callCount;
    public static int seed;
    final int limit = 255;
    int index;

    // Draws a new random value only once every 6601430 calls.
    public static int nextSeed() {
        int remainder = callCount++ % 6601430;
        if (remainder != 0) return seed;
        seed = new Random().nextInt();
        return seed;
    }
}
