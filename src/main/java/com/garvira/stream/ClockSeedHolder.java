/*
 * Keeps a static seed taken from SystemClock.elapsedRealtime and refreshed by nextClockSeed, plus
 * four public fields with no behaviour.
 */
package com.garvira.stream;

import android.os.SystemClock;

public class ClockSeedHolder {
    public static int clockSeed = 0;
    public static int counter = 0;

    public char firstChar;
    public int size;
    public int index;
    public char secondChar;

    public ClockSeedHolder() {
    }

    // Refreshes the seed from the elapsed realtime once every 7384016 calls.
    public static int nextClockSeed() {
        // counter starts at 0, so the first call reads the clock.
        int i = counter % 7384016;
        counter++;

        return i == 0? (clockSeed = (int)SystemClock.elapsedRealtime()): clockSeed;
    }
}
