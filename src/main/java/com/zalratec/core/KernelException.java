package com.zalratec.core;

import com.talrolio.mpos.sdk.core.exception.MposException;

/**
 * A failure inside the kernel; the message is optional.
 */
public class KernelException extends MposException {
    public KernelException() {
        this(null);
    }

    public KernelException(String message) {
        super(message);
    }
}
