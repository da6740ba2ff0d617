/*
 * Receives transaction events from a whole flow, so the outcome, UI and CA key calls name the
 * ProcessingContext they belong to, while the data storage and extended logging calls do not.
 * Implementations answer the latter two through the given consumer rather than a return value,
 * which lets a reply arrive after the call has returned.
 */
package com.s.ed;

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

public interface TransactionListener {
    void transactionComplete(ProcessingContext transaction, TransactionOutcome transactionOutcome);

    void showUiRequest(ProcessingContext transaction, UiRequest uiRequest);

    /**
     * The only call here that returns a value synchronously, so the caller waits on the
     * implementation for the key matching rid and index.
     */
    TerminalCAPublicKey requestCaPublicKey(ProcessingContext transaction, String rid, String index);

    void processDataStorage(DataStorageRequest dataStorageRequest,
            Function1<? super DataStorageResponse, Unit> consumer);

    void processExtendedLogging(ExtendedLoggingDataRequest extendedLoggingDataRequest,
            Function1<? super ExtendedLoggingDataResponse, Unit> consumer);
}
