/*
 * Marker interface with no members; it is the element type of Recorder's entry list.
 */
package com.s.dq;

public interface Entry {
}
