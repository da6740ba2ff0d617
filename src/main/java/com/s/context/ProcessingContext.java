/*
 * Declares what one transaction's flows reach through SdkContext: configuration, transaction and
 * processing data, callbacks, the card session and channel, timers, cancellation, and the runners
 * that start a handler.
 */
package com.s.context;

import com.galvevik.reader.CardReaderApi;
import com.s.card.SessionCommand;
import com.s.card.SessionEvent;
import com.s.channel.Channel;
import com.s.commands.DispatcherListener;
import com.s.data.DataHolder;
import com.s.dx.Device;
import com.s.ec.ContextObservable;
import com.s.ed.TransactionCallbacks;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

/**
 * What one transaction's flows share: its data, its card session and its callbacks.
 */
public interface ProcessingContext {

    ReaderConfiguration getConfig();

    TransactionData getTransactionData();

    DataHolder getDataHolder();

    /**
     * SdkContext reads the recovery log and the online processor from fields of this object.
     */
    ProcessingData getProcessingData();

    /**
     * SdkContext sends UI requests and CA public key lookups here, and builds its outcomes around
     * these callbacks.
     */
    TransactionCallbacks getCallbacks();

    /**
     * True once the processing was cancelled.
     */
    boolean isCancelled();

    boolean shouldResetCardSession();

    void resetCardSessionIfNeeded();

    Channel getChannel();

    Device getCardSession();

    void startTimer();

    void stopTimer();

    void resetTimer();

    long getReaderTime();

    long getExecutionTime();

    void clear();

    /**
     * SdkContext.cancel forwards here, and DefaultStepHandler checks isCancelled before each step
     * and before reporting an outcome.
     */
    void cancel();

    void run(ContextObservable<ProcessingContext> handler);

    void runWith(ContextObservable<ProcessingContext> handler, TransactionCallbacks callbacks);

    /**
     * SdkContext.clearPending forwards here to stop queued jobs without ending the processing.
     */
    void clearPending();

    void postEvent(SessionEvent event);

    boolean offerCommand(SessionCommand command);

    boolean isCardSessionActive();

    void setDispatcherListener(DispatcherListener listener);

    DispatcherListener getDispatcherListener();

    int getCount();

    Tlv getTlv();

    /**
     * SdkContext.reader returns this.
     */
    CardReaderApi getCardReader();
}
