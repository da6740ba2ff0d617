package com.s.outcome;

import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.flow.StepChain;
import com.s.aq.ModelFinalizer;
import com.s.outcomesteps.OutcomeFinishStep;
import com.s.outcomesteps.OutcomeReportStep;
import com.s.aq.UiRequestStep;
import com.galvevik.stream.Observer;
import com.s.pipeline.Step;

/**
 * Runs the outcome steps against OutcomeData resolved from the session.
 */
public final class OutcomeFlow implements FlowCallback {
    private final DataResolver<OutcomeData> resolver;

    @Override // com.s.ec.FlowCallback
    public final void apply(Observer observer, Object obj) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) obj);
    }

    public OutcomeFlow() {
        this(new OutcomeDataResolver());
    }

    private OutcomeFlow(DataResolver<OutcomeData> dataResolver) {
        this.resolver = dataResolver;
    }

    @Override // com.s.ec.FlowCallback
    public final void execute(SdkContext ks) {
        // Order matters: candidates are finalized and the UI request is shown before the outcome
        // is reported and the flow finishes.
        StepChain chain = new StepChain<>().then((Step) new ModelFinalizer()).then((Step) new UiRequestStep())
                .then((Step) new OutcomeReportStep()).then((Step) new OutcomeFinishStep());
        ks.execute(this.resolver, (Observer) chain);
    }
}
