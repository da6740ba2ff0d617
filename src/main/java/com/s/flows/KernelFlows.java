package com.s.flows;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Build;
import com.s.at.Step;
import com.s.transaction.Transaction;

public interface KernelFlows {

    void startLengthCheckedFlow(Transaction transactionConnect);

    void startFlow(Transaction transactionConnect);

    void startFlowWithFlag(Transaction transactionConnect);

    void selectNextApplication(Transaction transactionConnect);

    /**
     * Set up steps callbacks.
     * @param step callback
     */
    void registerStep(Build flag, Step step);
}
