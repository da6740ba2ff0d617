/*
 * Acts as a flow step that builds a one-step pipeline holding a CompletionStep and starts it on
 * the given context.
 */
package com.sdk.flow;

import com.sdk.checks.CompletionStep;
import com.s.ec.FlowCallback;
import com.s.ec.ContextObservable;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class BuildStep implements FlowCallback<Object> {
    /**
     * Package-private, so only code in this package can create it.
     */
    BuildStep() {
    }

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext context) {
        ContextObservable<Object> pipeline = new ContextObservable<>();
        pipeline.attach(new CompletionStep());
        context.startFlow(pipeline);
    }
}
