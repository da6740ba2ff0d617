/*
 * A member-less type that ProcessingContext.offerCommand accepts.
 */
package com.s.card;

public interface SessionCommand {
}
