/*
 * Flow step that does nothing but hand control to the next step in the chain.
 */
package com.s.proceedstep;

import com.s.context.ProcessingContext;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

/**
 * Step that only lets the flow go on.
 */
public final class ProceedStep implements FlowCallback<ProcessingContext> {

    @Override
    public void execute(final SdkContext sdkContext) {
        // Calling proceed is what moves the chain on; a step that skips it stops the flow.
        sdkContext.proceed();
    }

    @Override
    public final void apply(final Observer observer, final SdkContext input) {
        FlowCallback.TimerUtil.dispatch(this, observer, input);
    }
}
