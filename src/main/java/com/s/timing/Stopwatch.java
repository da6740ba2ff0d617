/*
 * Declares a timer contract: start, stop, reset and elapsed milliseconds.
 */
package com.s.timing;

public interface Stopwatch {
    long getElapsedMillis();

    void reset();

    void start();

    void stop();
}
