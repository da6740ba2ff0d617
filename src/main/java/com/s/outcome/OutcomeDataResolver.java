/*
 * Gathers the outcome inputs from processing data into one OutcomeData: the candidate list, the UI
 * requests for outcome and for restart, and the restarting flag.
 */
package com.s.outcome;

import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.sdk.outcome.OutcomeData;

public final class OutcomeDataResolver implements DataResolver {
    @Override
    public final Object resolve(SdkContext context) {
        com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList candidates = context.getProcessingData().candidates;
        OutcomeParameters outcomeParameters = context.getProcessingData().outcomeParameters;
        UiRequest uiRequest = null;
        // Both UI requests are null when no outcome parameters are stored.
        UiRequest uiRequestOnOutcome = outcomeParameters != null ? outcomeParameters.getUiRequestOnOutcome() : null;
        OutcomeParameters outcomeParameters2 = context.getProcessingData().outcomeParameters;
        if (outcomeParameters2 != null) {
            uiRequest = outcomeParameters2.getUiRequestOnRestart();
        }
        return new OutcomeData(candidates, uiRequestOnOutcome, uiRequest, context.getProcessingData().restarting);
    }
}
