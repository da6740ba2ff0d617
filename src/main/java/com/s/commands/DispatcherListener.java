/*
 * A member-less type, set and read through ProcessingContext's listener accessors.
 */
package com.s.commands;

public interface DispatcherListener {
}
