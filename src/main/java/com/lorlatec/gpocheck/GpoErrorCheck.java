package com.lorlatec.gpocheck;

import com.talrolio.mpos.sdk.card.apdu.error.GetProcessingOptionsError;
import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType;
import com.s.ec.FlowCallback;
import com.lorlatec.flow.OutcomeHandler;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.lorlatec.result.ProcessingOptionsResult;

public final class GpoErrorCheck implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object message) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        GetProcessingOptionsError error = ((ProcessingOptionsResult) ctx.getData()).error;
        // Only the two "command not allowed" errors, with or without a display, lead to a CD_CVM
        // try-again. Every other error terminates.
        if (error != null) {
            if (!error.isErrorCommandNotAllowedDisplayNotPresent() && !error.isErrorCommandNotAllowedDisplayPresent()) {
                ctx.terminate();
                return;
            }
            ctx.tryAgain(TryAgainOutcomeType.CD_CVM);
            return;
        }
        // With no error object, this completes with code 0 and no UI message.
        OutcomeHandler.Defaults.complete((OutcomeHandler) ctx, 0, null, false, 7);
    }
}
