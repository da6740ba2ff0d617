/*
 * Declares a marker type with no members.
 */
package com.s.dx;

public interface ChallengeResponse {
}
