/*
 * Runs the card-data checks that follow a GPO response. When processingData holds a response, it
 * starts a sub-flow over CardDataResolver with the AFL length check, the cryptogram presence check
 * and the AFL step, attached in that order. Otherwise it shows the default UI outcome.
 */
package com.lorlatec.cryptogram;

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.lorlatec.afl.AflLengthCheck;
import com.lorlatec.afl.ApplicationFileLocatorStep;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.TransactionUi;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.sdk.carddata.CardDataResolver;

public final class CryptogramCheckStep implements FlowCallback<ProcessingData> {
    @Override
    public final void apply(Observer observer, SdkContext message) {
        FlowCallback.TimerUtil.dispatch(this, observer, message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        ProcessingData data = (ProcessingData)ctx.getData();

        if (data.gpoResponse != null) {
            ContextObservable flow = new ContextObservable()
                    .attach(new AflLengthCheck())
                    .attach(new CryptogramPresenceCheck())
                    .attach(new ApplicationFileLocatorStep());
            CardDataResolver resolver = new CardDataResolver();

            ctx.startFlow(resolver, flow);
        } else {
            // GpoErrorCheck makes the same call with the same arguments when the GPO response
            // carries no error.
            TransactionUi.Defaults.displayWithDefaults(ctx, 0, null, false, 7);
        }
    }
}
