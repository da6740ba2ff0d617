package com.talrolio.mpos.sdk.core.exception;

/**
 * Base exception of the mPOS SDK.
 */
public class MposException extends Exception {
    public MposException(String message) {
        super(message);
    }

    public MposException(Throwable cause) {
        super(cause);
    }
}
