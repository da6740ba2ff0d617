package com.s.context;

import com.galvevik.stream.Observer;
import com.s.ec.SdkContext;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;

/**
 * Decides how the steps of a run are started and what happens when its outermost flow ends.
 */
public interface StepHandler {

    <D> void handle(Observer<SdkContext<D>> step, SdkContext<D> context);

    /**
     * Called once when the outermost flow ends; outcome is null when it ended without one.
     */
    void onFinished(SdkContext<?> context, TransactionOutcome outcome);
}
