package com.s.flows;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Combination;
import com.s.at.Step;
import com.s.context.ProcessingContext;

public interface KernelFlows {

    void startLengthCheckedFlow(ProcessingContext transactionConnect);

    void startFlow(ProcessingContext transactionConnect);

    void startFlowWithFlag(ProcessingContext transactionConnect);

    void selectNextApplication(ProcessingContext transactionConnect);

    /**
     * Set up steps callbacks.
     * @param step callback
     */
    void registerStep(Combination flag, Step step);
}
