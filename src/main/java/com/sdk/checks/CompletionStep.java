/*
 * A flow step whose apply passes itself, the observer and the context to TimerUtil.dispatch, and
 * whose execute completes the context rather than proceeding.
 */
package com.sdk.checks;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

/**
 * Ends the flow it runs in.
 */
public final class CompletionStep implements FlowCallback<Object> {

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext<Object> context) {
        context.complete();
    }
}
