package com.galvevik.cvm;

import com.galvevik.stream.Observer;
import com.s.bb.SignatureOutcomeFallback;
import com.s.bb.SignatureOutcomeStrict;
import com.s.bc.ConfirmationCodeOutcome;
import com.s.bc.MobileCvmOutcome;
import com.s.bf.SignatureAndNoCvmData;
import com.s.bf.SignatureAndNoCvmDataResolver;
import com.s.cvm.CvmMobileOnlyData;
import com.s.cvm.CvmMobileOnlyDataProvider;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

/**
 * Cardholder verification: a signature when the card asks for one or allows falling back to it;
 * otherwise the confirmation code or the consumer device CVM that the card reports.
 */
public final class CardholderVerificationStep implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        // A signature outcome completes the first sub-flow, so the mobile checks then do not run.
        FlowCallback<SignatureAndNoCvmData> mobile = sdk -> sdk.startFlow(new CvmMobileOnlyDataProvider(),
                new ContextObservable<CvmMobileOnlyData>().attach(new ConfirmationCodeOutcome()).attach(new MobileCvmOutcome()));
        context.startFlow(new SignatureAndNoCvmDataResolver(), new ContextObservable<SignatureAndNoCvmData>()
                .attach(new SignatureOutcomeStrict()).attach(new SignatureOutcomeFallback()).attach(mobile));
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
