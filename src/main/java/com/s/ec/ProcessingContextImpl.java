/*
 * Holds the shared state of one transaction's processing and is handed to each flow step as its
 * ProcessingContext. Collaborators are fixed at construction and returned as given, and card
 * session queries and commands are forwarded to the Device. run and runWith wrap this object in an
 * SdkContext with a DefaultStepHandler and the JobSource, then start it. cancel and clearPending
 * reset that JobSource. The timing getters combine DataHolder metrics with the time excluded by
 * two trackers.
 */
package com.s.ec;

import com.galvevik.reader.CardReaderApi;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.s.dx.Device;
import com.s.card.SessionCommand;
import com.s.card.SessionEvent;
import com.s.channel.Channel;
import com.s.commands.DispatcherListener;
import com.s.context.DefaultStepHandler;
import com.s.context.ProcessingContext;
import com.s.context.StepHandler;
import com.s.ed.TransactionCallbacks;
import com.s.data.DataHolder;
import com.zalratec.jobs.JobSource;
import com.s.dy.TerminalCallbacks;
import com.s.timing.TimeTracker;

public final class ProcessingContextImpl implements ProcessingContext {
    private final ReaderConfiguration configuration;
    private final TransactionData transactionData;
    private final DataHolder dataHolder;
    private final ProcessingData processingData;
    private final TransactionCallbacks callbacks;

    private final Channel channel;

    private final Device cardSession;

    /**
     * Job source that runWith passes to each SdkContext and that cancel and clearPending reset.
     */
    private final JobSource flow;

    private final TimeTracker timeTracker;
    /**
     * The public constructor fills this with a second TimeTracker. Its excluded time is also
     * subtracted in getExecutionTime, and it is passed to each DefaultStepHandler.
     */
    private final TerminalCallbacks terminalCallbacks;
    private final CardReaderApi cardReader;

    /**
     * Only cancel sets this, and nothing in this class clears it, so a context cancels at most
     * once.
     */
    private boolean cancelled;

    public ProcessingContextImpl(ReaderConfiguration _configuration,
                              TransactionData _transactionData,
                              DataHolder _dataHolder,
                              ProcessingData _processingData,
                              TransactionCallbacks _callbacks,
                              Channel _channel,
                              Device _cardSession,
                              JobSource _flow,
                              CardReaderApi _cardReader) {
        this(_configuration, _transactionData, _dataHolder, _processingData, _callbacks, _channel,
             _cardSession, _flow, new TimeTracker(), _cardReader);
    }

    private ProcessingContextImpl(ReaderConfiguration configuration,
                       TransactionData transactionData,
                       DataHolder dataHolder,
                       ProcessingData processingData,
                       TransactionCallbacks callbacks,
                       Channel channel,
                       Device cardSession,
                       JobSource flow,
                       TerminalCallbacks terminalCallbacks,
                       CardReaderApi cardReader) {
        this.configuration = configuration;
        this.transactionData = transactionData;
        this.dataHolder = dataHolder;
        this.processingData = processingData;
        this.callbacks = callbacks;
        this.cancelled = false;
        this.channel = channel;
        this.cardSession = cardSession;
        this.flow = flow;
        this.terminalCallbacks = terminalCallbacks;
        // This tracker is separate from terminalCallbacks and is created here rather than passed
        // in, so the two accumulate excluded time independently.
        this.timeTracker = new TimeTracker();
        this.cardReader = cardReader;

    }

    @Override
    public final ReaderConfiguration getConfig() {
        return configuration;
    }

    @Override
    public final TransactionData getTransactionData() {
        return transactionData;
    }

    @Override
    public final DataHolder getDataHolder() {
        return dataHolder;
    }

    @Override
    public final ProcessingData getProcessingData() {
        return processingData;
    }

    @Override
    public final TransactionCallbacks getCallbacks() {
        return callbacks;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final boolean shouldResetCardSession() {
        Object[] parcelables = new Object[1];
        boolean building = getProcessingData().building();
        Boolean available = getProcessingData().environments;
        parcelables[0] = building;
        Object[] availableArgs = {available};
        Object[] sessionArgs = {getCardSession()};
        // True only when building, environments is true and the session is not active.
        return building && available && !getCardSession().isActive();
    }

    /**
     * Clears the card session whenever the environments flag is true, whether or not the session
     * is active, unlike shouldResetCardSession.
     */
    @Override
    public final void resetCardSessionIfNeeded() {
        Object[] variables = new Object[1];
        boolean expired = getProcessingData().environments;
        variables[0] = expired;
        if (expired) {
            getCardSession().clear();
        }
    }

    @Override
    public final Channel getChannel() {
        return channel;
    }

    @Override
    public final Device getCardSession() {
        return cardSession;
    }



    @Override
    public final void startTimer() {
        timeTracker.start();
    }

    @Override
    public final void stopTimer() {
        timeTracker.stop();
    }

    @Override
    public final void resetTimer() {
        timeTracker.reset();
    }

    /**
     * Execution time minus the metrics' own execution time. For example, connection time 5000,
     * excluded times 1200 and 300, and a metrics execution time of 2000 give 3500 as execution
     * time and 1500 here.
     */
    @Override
    public final long getReaderTime() {
        return getExecutionTime() - dataHolder.getMetrics().getExecutionTime();
    }

    /**
     * Connection time from the DataHolder metrics minus the time excluded by the terminal
     * callbacks and by this context's timer. The result goes negative if more time was excluded
     * than was recorded.
     */
    @Override
    public final long getExecutionTime() {
        return dataHolder.getMetrics().getConnectionTime() - terminalCallbacks.getExcludedTime() - timeTracker.getExcludedTime();
    }

    @Override
    public final void clear() {
        processingData.clear();
    }

    /**
     * Only the first call acts; later calls return without reporting a second outcome.
     */
    @Override
    public final void cancel() {
        if (!cancelled) {
            cancelled = true;
            // The flow is reset and the processing data cleared before the END_APPLICATION
            // outcome, with a null second argument, reaches transactionComplete.
            flow.reset();
            clear();
            callbacks.transactionComplete(new TransactionOutcome(OutcomeType.END_APPLICATION, null));
        }
    }

    @Override
    public final void run(final ContextObservable<ProcessingContext> handler) {
        runWith(handler, getCallbacks());
    }

    @Override
    public final void runWith(final ContextObservable<ProcessingContext> handler, TransactionCallbacks _callbacks) {

        // The handler gets the callbacks passed in, which need not be the ones stored here,
        // together with this context and its terminal callbacks.
        final StepHandler stepHandler = new DefaultStepHandler(this, _callbacks, terminalCallbacks);

        // PassThroughResolver makes resolution return the SdkContext itself. The context is built
        // and executed in one step and is not kept here.
        new SdkContext<>(new PassThroughResolver(), handler, this, flow, stepHandler)
                .execute();
    }

    /**
     * Resets the flow the way cancel does, but leaves the cancelled flag, the processing data and
     * the callbacks untouched.
     */
    @Override
    public final void clearPending() {
        flow.reset();
    }

    /**
     * From here on the methods forward straight to the card session Device and keep no state of
     * their own.
     */
    @Override
    public final void postEvent(final SessionEvent event) {
        cardSession.post(event);
    }

    @Override
    public final boolean offerCommand(final SessionCommand event) {
        return cardSession.offer(event);
    }

    @Override
    public final boolean isCardSessionActive() {
        return cardSession.isActive();
    }

    @Override
    public final void setDispatcherListener(DispatcherListener cardCommandDispatcherListener) {
        cardSession.setDispatcherListener(cardCommandDispatcherListener);
    }

    @Override
    public final DispatcherListener getDispatcherListener() {
        return cardSession.getDispatcherListener();
    }

    @Override
    public final int getCount() {

        return cardSession.getCount();
    }

    @Override
    public final Tlv getTlv() {
        return cardSession.getTlv();
    }

    @Override
    public final CardReaderApi getCardReader() {
        return cardReader;
    }



}
