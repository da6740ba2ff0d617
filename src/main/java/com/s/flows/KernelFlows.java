/*
 * Contract for starting, restarting and continuing kernel processing on a ProcessingContext, plus
 * registering the Step that handles each Combination.
 */
package com.s.flows;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Combination;
import com.s.at.Step;
import com.s.context.ProcessingContext;

public interface KernelFlows {

    void startLengthCheckedFlow(ProcessingContext processingContext);

    void startFlow(ProcessingContext processingContext);

    void restartFlow(ProcessingContext processingContext);

    void selectNextApplication(ProcessingContext processingContext);

    /**
     * Set up steps callbacks.
     * @param step callback
     */
    void registerStep(Combination combination, Step step);
}
