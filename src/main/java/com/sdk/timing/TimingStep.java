package com.sdk.timing;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

/**
 * Starts the transaction's timer, whose time the reader's execution time leaves out.
 */
public final class TimingStep implements FlowCallback<Object> {
    @Override
    public final void execute(SdkContext context) {
        context.getProcessingContext().startTimer();
        context.proceed();
    }
}
