package com.s.ed;

import com.talrolio.mpos.sdk.transaction.Transaction;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.sdk.account.ActiveUserAccountInterface;
import com.s.dx.Device;
import com.sdk.flow.TransactionFlow;
import com.sdk.session.FlowSessionController;

public interface InternalTransaction extends Transaction, Device {
    void initialize(TransactionFlow<InternalTransaction> flow, TransactionListener listener);
    void start();
    void start(TransactionFlow<InternalTransaction> flow);
    void clearPending();
    void finish();
    TransactionListener getCallbacks();
    void reset();
    Device getDevice();
    ActiveUserAccountInterface getAccount();
    boolean isReady();
    boolean hasAccessories();
    ProcessingData getProcessingData();
    FlowSessionController getSession();
    void close();
}
