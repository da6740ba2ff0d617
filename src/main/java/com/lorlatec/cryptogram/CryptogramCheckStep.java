package com.lorlatec.cryptogram;

import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.lorlatec.afl.AflLengthCheck;
import com.s.ec.DataResolver;
import com.lorlatec.flow.FlowBuilder;
import com.s.ec.FlowCallback;
import com.lorlatec.flow.OutcomeHandler;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.lorlatec.observer.Step;
import com.lorlatec.resolver.CardDataResolver;
import com.lorlatec.verification.VerificationStep;

public final class CryptogramCheckStep implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object message) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        ProcessingData data = (ProcessingData)ctx.getData();

        // The card-data checks run in this order: AFL length, cryptogram presence, then
        // verification. They run only when a GPO result exists.
        if (data.at_2 != null) {
            FlowBuilder flow = new FlowBuilder<>()
                    .add((Step) new AflLengthCheck())
                    .add((Step) new CryptogramPresenceCheck())
                    .add((Step) new VerificationStep());
            CardDataResolver resolver = new CardDataResolver();

            ctx.startFlow((DataResolver) resolver, (Observer) flow);
        } else {
            // With no GPO result, this completes with code 0 and no UI message, the same outcome
            // as the no-GPO branch of OdaDecisionStep.
            OutcomeHandler.Defaults.complete((OutcomeHandler) ctx, 0, null, false, 7);
        }
    }
}
