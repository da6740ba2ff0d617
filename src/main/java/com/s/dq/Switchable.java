package com.s.dq;

/**
 * Something that can be switched on and off.
 */
public interface Switchable {
    void setEnabled(boolean value);
}
