/*
 * Opens the outcome flow. When the OutcomeData's getEnabled() flag is false and a candidate list
 * is present, the list is cleared before control passes on.
 */
package com.s.aq;

import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.outcome.OutcomeData;
import com.galvevik.stream.Observer;

public final class ModelFinalizer implements FlowCallback<OutcomeData> {
    @Override
    public final void apply(Observer observer, SdkContext input) {
        FlowCallback.TimerUtil.dispatch(this, observer, input);
    }

    @Override
    public final void execute(SdkContext context) {
        com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList candidates;
        // The cast depends on the flow being started with OutcomeDataResolver, which returns an
        // OutcomeData.
        OutcomeData outcomeData = (OutcomeData) context.getData();
        // The candidates are kept on restart or when none were stored. proceed() always runs.
        if (!outcomeData.getEnabled() && (candidates = outcomeData.getCandidateList()) != null) {
            candidates.clear();
        }
        context.proceed();
    }
}
