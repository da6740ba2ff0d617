package com.s.timing;

import com.s.dy.TerminalCallbacks;

/**
 * Adds up the time between each start and stop as excluded time.
 */
public final class TimeTracker implements TerminalCallbacks {
    private final Stopwatch stopwatch = new SystemStopwatch();

    public final void start() {
        stopwatch.start();
    }

    public final void stop() {
        stopwatch.stop();
    }

    public final void reset() {
        stopwatch.reset();
    }

    @Override
    public final long getExcludedTime() {
        return stopwatch.getElapsedMillis();
    }
}
