package com.sdk.session;

/**
 * The session that a transaction's flows run in.
 */
public interface FlowSessionController {
}
