package com.s.candidatelist;

import com.s.aj.CandidateListStep;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.flow.StepChain;
import com.galvevik.stream.Observer;
import com.s.pipeline.Step;
import com.s.preselection.PreselectionStep;
import com.s.selection.SelectionData;

/**
 * Runs candidate building: it resolves SelectionData from the session, then runs the preselection
 * and candidate list steps in that order.
 */
public final class CandidateListFlow implements FlowCallback {
    private final DataResolver<SelectionData> resolver;

    @Override // com.s.ec.FlowCallback
    public final void apply(Observer observer, Object obj) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) obj);
    }

    public CandidateListFlow() {
        this(new SelectionDataResolver());
    }

    private CandidateListFlow(DataResolver<SelectionData> dataResolver) {
        this.resolver = dataResolver;
    }

    @Override // com.s.ec.FlowCallback
    public final void execute(SdkContext ks) {
        // CandidateListStep is last, and it ends the chain either by proceeding or by reporting
        // NO_CANDIDATES.
        StepChain chain = new StepChain<>().then((Step) new PreselectionStep()).then((Step) new CandidateListStep());
        ks.execute(this.resolver, (Observer) chain);
    }
}
