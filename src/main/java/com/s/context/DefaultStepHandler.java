/*
 * Starts each step only while the processing is not cancelled. When the outermost flow ends, it
 * passes that flow's outcome to the transaction callbacks, unless the outcome is null or the run
 * was cancelled.
 */
package com.s.context;

import com.galvevik.stream.Observer;
import com.s.dy.TerminalCallbacks;
import com.s.ec.SdkContext;
import com.s.ed.TransactionCallbacks;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;

/**
 * Runs no step once the processing was cancelled, and reports a flow's outcome to the callbacks.
 */
public final class DefaultStepHandler implements StepHandler {
    private final ProcessingContext processingContext;
    private final TransactionCallbacks callbacks;
    private final TerminalCallbacks terminalCallbacks;

    public DefaultStepHandler(ProcessingContext processingContext, TransactionCallbacks callbacks,
                              TerminalCallbacks terminalCallbacks) {
        this.processingContext = processingContext;
        this.callbacks = callbacks;
        this.terminalCallbacks = terminalCallbacks;
    }

    @Override
    public final <D> void handle(Observer<SdkContext<D>> step, SdkContext<D> context) {
        // On a cancelled run the step is dropped and nothing calls proceed, so this flow halts
        // where it stands. Its finish is never reached through this step.
        if (!processingContext.isCancelled()) {
            step.onNext(context);
        }
    }

    @Override
    public final void onFinished(SdkContext<?> context, TransactionOutcome outcome) {
        // A cancelled run has already reported END_APPLICATION.
        if (outcome != null && !processingContext.isCancelled()) {
            callbacks.transactionComplete(outcome);
        }
    }
}
