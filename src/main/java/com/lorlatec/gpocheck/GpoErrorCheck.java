/*
 * Decides the outcome of a GPO response that was not successful; it is reached after
 * GpoSuccessCheck proceeds. If the error is either command-not-allowed variant, the flow tries
 * again with CD_CVM. Any other error terminates the flow, and no error shows the default UI
 * outcome.
 */
package com.lorlatec.gpocheck;

import com.talrolio.mpos.sdk.card.apdu.error.GetProcessingOptionsError;
import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType;
import com.s.ec.FlowCallback;
import com.s.ec.TransactionUi;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.galvevik.gpo.TlvResponse;

public final class GpoErrorCheck implements FlowCallback<TlvResponse> {
    @Override
    public final void apply(Observer observer, SdkContext message) {
        FlowCallback.TimerUtil.dispatch(this, observer, message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        GetProcessingOptionsError error = ((TlvResponse) ctx.getData()).error;
        if (error != null) {
            if (!error.isErrorCommandNotAllowedDisplayNotPresent() && !error.isErrorCommandNotAllowedDisplayPresent()) {
                ctx.terminate();
                return;
            }
            ctx.handleTryAgain(TryAgainOutcomeType.CD_CVM);
            return;
        }
        // Reached when the response was not successful yet carries no error.
        TransactionUi.Defaults.displayWithDefaults(ctx, 0, null, false, 7);
    }
}
