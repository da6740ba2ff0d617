/*
 * Starts a sub-flow on the data CardDataResolver gives, in which the offline balance step runs
 * first and the payment account reference step second.
 */
package com.s.bj;

import com.galvevik.stream.Observer;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.sdk.carddata.CardDataResolver;
import com.sdk.source.TlvSource;
import com.sdk.steps.OfflineBalanceStep;
import com.sdk.steps.PaymentAccountReferenceStep;

/**
 * Checks the offline balance and the payment account reference among the card's data.
 */
public final class PaymentSteps implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        // This does not call proceed itself. When the sub-flow ends without an outcome, it
        // proceeds this flow; an outcome from either step ends every enclosing flow.
        context.startFlow(new CardDataResolver(), new ContextObservable<TlvSource>().attach(new OfflineBalanceStep()).attach(new PaymentAccountReferenceStep()));
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
