package com.s.ed;

import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface TransactionCallbacks {
    void transactionComplete(TransactionOutcome transactionOutcome);
    void showUiRequest(UiRequest uiRequest);
    TerminalCAPublicKey requestCaPublicKey(String rid, String index);

    /**
     * Sends the data storage request to the host, whose reply goes to consumer. Callbacks without a
     * host send nothing, and no reply comes.
     */
    default void processDataStorage(DataStorageRequest dataStorageRequest,
            Function1<? super DataStorageResponse, Unit> consumer) {
    }

    /**
     * Sends the extended logging request to the host, whose reply goes to consumer. Callbacks
     * without a host send nothing, and no reply comes.
     */
    default void processExtendedLogging(ExtendedLoggingDataRequest extendedLoggingDataRequest,
            Function1<? super ExtendedLoggingDataResponse, Unit> consumer) {
    }
}
