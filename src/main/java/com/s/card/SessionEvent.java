/*
 * A member-less type that ProcessingContext.postEvent takes.
 */
package com.s.card;

public interface SessionEvent {
}
