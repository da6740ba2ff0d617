/*
 * A BufferedInputStream that reports no mark support, plus a static seed from the free memory that
 * nextMemorySeed refreshes.
 */
package com.garvira.stream;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class SeededInputStream extends BufferedInputStream {

    public static int counter = 0;
    public static int memorySeed = 0;

    public SeededInputStream(InputStream in) {
        super(in);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    // Refreshes the seed from the free memory once every 5243558 calls.
    public static int nextMemorySeed() {
        int i = counter % 5243558;
        counter++;

        // The long value is cast to int, which keeps only its low 32 bits.
        return i == 0? (memorySeed = (int)Runtime.getRuntime().freeMemory()): memorySeed;
    }
}
