package com.s.ed;

import com.s.context.ProcessingContext;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.s.dy.TerminalCallbacks;

public final class BoundTransactionCallbacks implements TransactionCallbacks {
    private final ProcessingContext transaction;
    private final TransactionListener listener;
    private final TerminalCallbacks terminalCallbacks;

    public BoundTransactionCallbacks(
        ProcessingContext transaction,
        TransactionListener listener,
        TerminalCallbacks terminalCallbacks
    ) {
        this.transaction = transaction;
        this.listener = listener;
        this.terminalCallbacks = terminalCallbacks;
    }

    @Override
    public void transactionComplete(TransactionOutcome transactionOutcome) {
        this.listener.transactionComplete(this.transaction, transactionOutcome);
    }

    @Override
    public void showUiRequest(UiRequest uiRequest) {
        this.listener.showUiRequest(this.transaction, uiRequest);
    }

    @Override
    public TerminalCAPublicKey requestCaPublicKey(String rid, String index) {
        return this.listener.requestCaPublicKey(this.transaction, rid, index);
    }
}
