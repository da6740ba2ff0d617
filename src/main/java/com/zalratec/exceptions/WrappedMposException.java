/*
 * Adapts any Exception into an MposException by passing it on as the cause.
 */
package com.zalratec.exceptions;

import com.talrolio.mpos.sdk.core.exception.MposException;

public final class WrappedMposException extends MposException {
    public WrappedMposException(Exception exception) {
        super((Throwable) exception);
    }
}
