/*
 * Runs the outcome stage. execute builds a chain of candidate finalizing, UI request display, a
 * hold-time wait and a reader-event wait, and starts it on the context with the stored resolver.
 */
package com.s.outcome;

import com.s.ec.DataResolver;
import com.s.context.ProcessingContext;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.ec.ContextObservable;
import com.s.aq.ModelFinalizer;
import com.sdk.outcome.OutcomeData;
import com.sdk.outcomeflow.HoldTimeWait;
import com.sdk.outcomeflow.ReaderEventWait;
import com.s.aq.UiRequestStep;
import com.galvevik.stream.Observer;

public final class OutcomeFlow implements FlowCallback<ProcessingContext> {
    /**
     * Set once; the public constructor always supplies an OutcomeDataResolver, whose OutcomeData
     * the chain's steps cast their input to.
     */
    private final DataResolver<OutcomeData> resolver;

    @Override
    public final void apply(Observer observer, SdkContext input) {
        FlowCallback.TimerUtil.dispatch(this, observer, input);
    }

    public OutcomeFlow() {
        this(new OutcomeDataResolver());
    }

    private OutcomeFlow(DataResolver<OutcomeData> dataResolver) {
        this.resolver = dataResolver;
    }

    @Override
    public final void execute(SdkContext context) {
        // Order matters: ModelFinalizer clears candidates before UiRequestStep shows its request,
        // and both run before the two waits.
        ContextObservable<OutcomeData> chain = new ContextObservable<OutcomeData>().attach(new ModelFinalizer()).attach(new UiRequestStep())
                .attach(new HoldTimeWait()).attach(new ReaderEventWait());
        context.startFlow(this.resolver, chain);
    }
}
