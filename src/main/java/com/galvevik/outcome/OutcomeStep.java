package com.galvevik.outcome;

import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;

/**
 * Ends the transaction with the outcome that OutcomeSender decides for it.
 */
public final class OutcomeStep implements FlowCallback<Object> {
    @Override public final void execute(SdkContext context) {
        context.decideOutcome();
    }

    @Override public final void apply(Observer child, SdkContext input) {
        TimerUtil.dispatch(this, child, input);
    }
}
