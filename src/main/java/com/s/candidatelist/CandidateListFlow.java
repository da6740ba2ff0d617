/*
 * Hooks candidate building into the flow engine. apply hands the call to the shared timer
 * dispatch. execute starts a flow on the context with the stored resolver and a freshly built
 * chain.
 */
package com.s.candidatelist;

import com.s.aj.CandidateListStep;
import com.s.context.ProcessingContext;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.ec.ContextObservable;
import com.galvevik.stream.Observer;
import com.sdk.select.DirectorySelect;
import com.sdk.directory.DirectoryData;

/**
 * Runs candidate building: it resolves DirectoryData from the session, then runs the preselection
 * and candidate list steps in that order.
 */
public final class CandidateListFlow implements FlowCallback<ProcessingContext> {
    /**
     * Set once at construction; the public constructor always supplies a SelectionDataResolver.
     */
    private final DataResolver<DirectoryData> resolver;

    @Override
    public final void apply(Observer observer, SdkContext input) {
        FlowCallback.TimerUtil.dispatch(this, observer, input);
    }

    public CandidateListFlow() {
        this(new SelectionDataResolver());
    }

    private CandidateListFlow(DataResolver<DirectoryData> dataResolver) {
        this.resolver = dataResolver;
    }

    @Override
    public final void execute(SdkContext context) {
        // The chain and its step objects are rebuilt on every execute, so runs share no step
        // instances.
        ContextObservable<DirectoryData> chain = new ContextObservable<DirectoryData>().attach(new DirectorySelect()).attach(new CandidateListStep());
        context.startFlow(this.resolver, chain);
    }
}
