package com.s.lifecycle;

/**
 * Single no-argument hook; implementers decide what setup it performs.
 */
public interface Initializable {
    void init();
}
