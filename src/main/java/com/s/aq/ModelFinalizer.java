package com.s.aq;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.outcome.OutcomeData;
import com.galvevik.stream.Observer;

public final class ModelFinalizer implements FlowCallback {
    @Override // com.s.ec.FlowCallback
    public final void apply(Observer observer, Object obj) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) obj);
    }

    @Override // com.s.ec.FlowCallback
    public final void execute(SdkContext ks) {
        com.talrolio.mpos.sdk.cardreader.entrypoint.model.Billing candidates;
        OutcomeData outcomeData = (OutcomeData) ks.getState();
        // Build() is skipped on restart or when no candidates were stored. proceed() always runs.
        if (!outcomeData.restarting && (candidates = outcomeData.candidates) != null) {
            candidates.Build();
        }
        ks.proceed();
    }
}
