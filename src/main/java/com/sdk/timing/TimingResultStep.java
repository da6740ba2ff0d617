package com.sdk.timing;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

/**
 * Stops the transaction's timer TimingStep started, adding the time between to the excluded time.
 */
public final class TimingResultStep implements FlowCallback<Object> {
    @Override
    public final void execute(SdkContext context) {
        context.getProcessingContext().stopTimer();
        context.proceed();
    }
}
