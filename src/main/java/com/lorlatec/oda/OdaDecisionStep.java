package com.lorlatec.oda;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.lorlatec.afl.AflLengthCheck;
import com.lorlatec.afl.ApplicationFileLocatorStep;
import com.sdk.checks.CompletionStep;
import com.lorlatec.cryptogram.CryptogramCheckStep;
import com.lorlatec.cryptogram.SdadCheck;
import com.s.ec.ConstantProvider;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.TransactionUi;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.sdk.tvr.TvrValidationTagStep;
import com.lorlatec.transaction.TransactionParameters;
import com.sdk.carddata.CardDataResolver;
import com.sdk.tvr.TvrFlowCompletionStep;

import kotlin.ranges.IntRange;

public final class OdaDecisionStep implements FlowCallback<TransactionParameters> {
    @Override
    public final void apply(Observer observer, SdkContext message) {
        FlowCallback.TimerUtil.dispatch(this, observer, message);
    }

    @Override
    public final void execute(SdkContext ctx) {
        boolean tc = ctx.processingData().getCryptogramData().isTc;
        boolean onlinePinRequired = ((TransactionParameters)ctx.getData()).getOnlinePinRequired();
        // The card-data flow is considered only when both tc and onlinePinRequired are false.
        if (!(tc || onlinePinRequired)) {
            boolean odaForOnline = ((TransactionParameters)ctx.getData()).getQualifiers().isOdaForOnlineAuthorisationSupported();
            boolean arqc = ctx.processingData().getCryptogramData().isArqc;
            byte[] cryptogram = ctx.processingData().generateApplicationCryptogram();
            // When odaForOnline and arqc are both true and no cryptogram bytes exist, this flow is skipped.
            // Execution then falls through to the GPO branch.
            if (!(odaForOnline && arqc && cryptogram == null)) {
                // The Application Cryptogram must be exactly 8 bytes. The SDAD, verification and
                // completion steps follow, and the AFL length is checked last.
                // The verification result and completion steps each end a sub-flow of their own.
                ctx.startFlow(
                        new CardDataResolver(),
                        new ContextObservable()
                                .attach(new TvrValidationTagStep(
                                        EmvTag.APPLICATION_CRYPTOGRAM,
                                        fixedRange
                                ))
                                .attach(new SdadCheck())
                                .attach(new ApplicationFileLocatorStep())
                                .attach((FlowCallback<Object>) step -> step.startFlow(new ContextObservable().attach(new TvrFlowCompletionStep())))
                                .attach((FlowCallback<Object>) step -> step.startFlow(new ContextObservable().attach(new CompletionStep())))
                                .attach(new AflLengthCheck())
                        );
                // Returning here keeps the GPO flow from starting as well.
                return;
            }
        }
        // Every path that skips the card-data flow lands here. A missing GPO result completes with
        // code 0, and otherwise CryptogramCheckStep runs on the processing data.
        if (ctx.processingData().gpoResponse == null) { // no GPO response available
            TransactionUi.Defaults.displayWithDefaults(ctx, 0, null, false, 7);
        }
        else {
            ctx.startFlow(
                    new ConstantProvider(ctx.processingData()),
                    new ContextObservable().attach(new CryptogramCheckStep())
            );
        }
    }

    /**
     * Both ends are 8, so the required length is exactly 8 bytes.
     */
    private final IntRange fixedRange = new IntRange(8, 8);
}
