/*
 * Adapts a context-free TransactionCallbacks onto a TransactionListener by fixing one
 * ProcessingContext at construction. The completion, UI and CA key calls go to the listener with
 * that context added in front of their arguments. The data storage and extended logging calls go
 * to the listener unchanged, because the listener's versions of those calls take no context.
 */
package com.s.ed;

import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.s.context.ProcessingContext;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.s.dy.TerminalCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BoundTransactionCallbacks implements TransactionCallbacks {
    /**
     * Fixed for the life of this object and passed on every listener call that takes a context, so
     * one instance belongs to one transaction.
     */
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
        // Returns whatever the listener returns with no check or caching, so each request reaches
        // the listener again.
        return this.listener.requestCaPublicKey(this.transaction, rid, index);
    }

    @Override
    public void processDataStorage(DataStorageRequest dataStorageRequest,
            Function1<? super DataStorageResponse, Unit> consumer) {
        // The consumer passes through untouched, so the reply arrives whenever, and on whichever
        // thread, the listener's side invokes it.
        this.listener.processDataStorage(dataStorageRequest, consumer);
    }

    @Override
    public void processExtendedLogging(ExtendedLoggingDataRequest extendedLoggingDataRequest,
            Function1<? super ExtendedLoggingDataResponse, Unit> consumer) {
        this.listener.processExtendedLogging(extendedLoggingDataRequest, consumer);
    }
}
