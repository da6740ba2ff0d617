/*
 * A KernelException subtype that can be built with or without a message.
 */
package com.zalratec.failures;

import com.zalratec.core.KernelException;

public final class RecordException extends KernelException {
    public RecordException() {}

    public RecordException(String message) {
        super(message);
    }
}
