/*
 * Callbacks the app implements for a running transaction. Two only report to the app, one must
 * answer at once through its return value, and two answer by calling the consumer they are given.
 */
package com.talrolio.mpos.sdk.transaction;

import com.s.context.ProcessingContext;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the app gives a transaction: where its outcome, UI requests and requests for data go.
 */
public interface TransactionHandler {
    void onComplete(ProcessingContext transaction, TransactionOutcome outcome);

    void onUIRequest(ProcessingContext transaction, UiRequest uiRequest);

    /**
     * Returns the key for the given RID and key index, which both arrive as strings.
     */
    TerminalCAPublicKey onCAPKeyRequest(ProcessingContext transaction, String rid, String index);

    /**
     * The response is passed to consumer rather than returned, so the app can answer after this
     * call has returned.
     */
    void onDataStorageProcessingRequest(DataStorageRequest request, Function1<? super DataStorageResponse, Unit> consumer);

    /**
     * Answered the same way as the data storage request, by handing the response to consumer.
     */
    void onExtendedLoggingDataProcessingRequest(ExtendedLoggingDataRequest request,
                                                Function1<? super ExtendedLoggingDataResponse, Unit> consumer);
}
