package com.s.dy;

public interface TerminalCallbacks {
    /**
     * Milliseconds spent waiting on the terminal, which do not count as reader time.
     */
    long getExcludedTime();
}
