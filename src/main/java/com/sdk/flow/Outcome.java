package com.sdk.flow;

import com.s.ec.Kind;

/**
 * How a selection ends, as the end-application status a TransactionUi takes.
 */
public final class Outcome {
    public static final int CANDIDATES_EXHAUSTED = Kind.NOT_READY;

    public static final int TIMED_OUT = Kind.NOT_READY;

    private Outcome() {
    }
}
