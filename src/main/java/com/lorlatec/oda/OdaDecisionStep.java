package com.lorlatec.oda;

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard;
import com.lorlatec.afl.AflLengthCheck;
import com.lorlatec.completion.CompletionStep;
import com.lorlatec.cryptogram.CryptogramCheckStep;
import com.lorlatec.cryptogram.SdadCheck;
import com.s.ec.ConstantProvider;
import com.s.ec.DataResolver;
import com.lorlatec.flow.FlowBuilder;
import com.s.ec.FlowCallback;
import com.lorlatec.flow.OutcomeHandler;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.lorlatec.observer.Step;
import com.lorlatec.odastatus.OdaStatus;
import com.lorlatec.required.RequiredTlvLengthCheck;
import com.lorlatec.resolver.CardDataResolver;
import com.lorlatec.verification.VerificationResultStep;
import com.lorlatec.verification.VerificationStep;

import kotlin.ranges.IntRange;

public final class OdaDecisionStep implements FlowCallback {
    @Override
    public final void apply(Observer observer, Object message) {
        FlowCallback.TimerUtil.dispatch(this, observer, (SdkContext) message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        boolean oda = ctx.processingData().accounts().Dashboard_3;
        boolean completed = ((OdaStatus)ctx.getData()).completed;
        // The card-data flow is considered only when both Dashboard_3 and completed are false.
        if (!(oda || completed)) {
            boolean cl = ((OdaStatus)ctx.getData()).qualifiers.isOdaForOnlineAuthorisationSupported();
            boolean online = ctx.processingData().accounts().Connect;
            byte[] signature = ctx.processingData().a();
            // When cl and online are both true and no signature bytes exist, this flow is skipped.
            // Execution then falls through to the GPO branch.
            if (!(cl && online && signature == null)) {
                // The Application Cryptogram must be exactly 8 bytes. The SDAD, verification and
                // completion steps follow, and the AFL length is checked last.
                ctx.startFlow(
                        (DataResolver) new CardDataResolver(),
                        (Observer) new FlowBuilder()
                                .add((Step) new RequiredTlvLengthCheck(
                                        Dashboard.APPLICATION_CRYPTOGRAM,
                                        fixedRange
                                ))
                                .add((Step) new SdadCheck())
                                .add((Step) new VerificationStep())
                                .add((Step) new VerificationResultStep())
                                .add((Step) new CompletionStep())
                                .add((Step) new AflLengthCheck())
                        );
                // Returning here keeps the GPO flow from starting as well.
                return;
            }
        }
        // Every path that skips the card-data flow lands here. A missing GPO result completes with
        // code 0, and otherwise CryptogramCheckStep runs on the processing data.
        if (ctx.processingData().at_2 == null) { // no GPO response available
            OutcomeHandler.Defaults.complete((OutcomeHandler) ctx, 0, null, false, 7);
        }
        else {
            ctx.startFlow(
                    (DataResolver) new ConstantProvider(ctx.processingData()),
                    (Observer) new FlowBuilder().add((Step) new CryptogramCheckStep())
            );
        }
    }

    /**
     * Both ends are 8, so the required length is exactly 8 bytes.
     */
    private final IntRange fixedRange = new IntRange(8, 8);
}
