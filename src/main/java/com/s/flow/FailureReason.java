package com.s.flow;

import com.s.ec.Kind;

/**
 * Why the entry point ends the application, as the end-application status a TransactionUi takes.
 */
public final class FailureReason {
    public static final int NO_CANDIDATES = Kind.NOT_READY;

    private FailureReason() {
    }
}
