/*
 * Widens the SDK Transaction and Device with what a transaction needs inside the library: setup
 * with a flow and a listener, start, finish, reset and close, and access to its data holder,
 * processing data, session and callbacks.
 */
package com.s.ed;

import com.talrolio.mpos.sdk.transaction.Transaction;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.data.DataHolder;
import com.s.dx.Device;
import com.s.ec.ContextObservable;
import com.sdk.session.FlowSessionController;

public interface InternalTransaction extends Transaction, Device {
    void initialize(ContextObservable<InternalTransaction> flow, TransactionListener listener);
    void start();
    void start(ContextObservable<InternalTransaction> flow);
    void clearPending();
    void finish();
    TransactionListener getCallbacks();
    void reset();
    Device getDevice();
    DataHolder getDataHolder();
    boolean isReady();
    boolean hasAccessories();
    ProcessingData getProcessingData();
    FlowSessionController getSession();
    void close();
}
