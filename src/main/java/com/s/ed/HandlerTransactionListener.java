/*
 * Routes each TransactionListener call to the matching TransactionHandler callback. The methods
 * are renamed, but the arguments keep their values and order. Completion, UI and CA key requests
 * carry the ProcessingContext to the handler, while data storage and extended logging requests
 * carry only the request and its reply consumer. Combined with BoundTransactionCallbacks, a
 * context-free callback reaches the handler with its transaction attached.
 */
package com.s.ed;

import com.s.context.ProcessingContext;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.transaction.TransactionHandler;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HandlerTransactionListener implements TransactionListener {
    private final TransactionHandler handler;

    public HandlerTransactionListener(TransactionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void transactionComplete(ProcessingContext transaction, TransactionOutcome transactionOutcome) {
        this.handler.onComplete(transaction, transactionOutcome);
    }

    @Override
    public void showUiRequest(ProcessingContext transaction, UiRequest uiRequest) {
        this.handler.onUIRequest(transaction, uiRequest);
    }

    @Override
    public TerminalCAPublicKey requestCaPublicKey(ProcessingContext transaction, String rid, String index) {
        // The handler's key is returned as is, so the handler and the caller decide what a failed
        // lookup means.
        return this.handler.onCAPKeyRequest(transaction, rid, index);
    }

    @Override
    public void processDataStorage(
        DataStorageRequest dataStorageRequest,
        Function1<? super DataStorageResponse, Unit> consumer
    ) {
        // Only the handler can complete this request, because nothing here calls the consumer on
        // its own.
        this.handler.onDataStorageProcessingRequest(dataStorageRequest, consumer);
    }

    @Override
    public void processExtendedLogging(
        ExtendedLoggingDataRequest extendedLoggingDataRequest,
        Function1<? super ExtendedLoggingDataResponse, Unit> consumer
    ) {
        this.handler.onExtendedLoggingDataProcessingRequest(extendedLoggingDataRequest, consumer);
    }
}
