package com.s.ec;

import com.galvevik.reader.CardReaderApi;
import com.galvevik.stream.Observer;
import com.s.context.ProcessingContext;
import com.s.context.StepHandler;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.zalratec.jobs.BackgroundJob;
import com.zalratec.jobs.JobSource;
import com.s.ed.TransactionCallbacks;
import com.s.dx.RecoveryLog;
import com.sdk.outcome.OutcomeHandler;
import com.sdk.outcome.OutcomeSender;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs the steps of one flow, in the order they subscribed to the flow, on the data its resolver
 * gives. Each step moves the flow on through this context. A sub-flow started with startFlow gets
 * its own context, and its parent goes on once it ends. As the steps' TransactionUi, it ends the
 * transaction with the outcome a step asks for.
 */
public final class SdkContext<Data> implements TransactionUi {
    private final DataResolver<Data> resolver;
    private final ContextObservable<Data> flow;
    private final ProcessingContext processingContext;
    private final JobSource jobs;
    private final StepHandler stepHandler;
    private final SdkContext<?> parent;

    private Data data;
    private int index = -1;
    private boolean finished;

    public SdkContext(DataResolver<Data> resolver, ContextObservable<Data> flow, ProcessingContext processingContext,
                      JobSource jobs, StepHandler stepHandler) {
        this(resolver, flow, processingContext, jobs, stepHandler, null);
    }

    private SdkContext(DataResolver<Data> resolver, ContextObservable<Data> flow, ProcessingContext processingContext,
                       JobSource jobs, StepHandler stepHandler, SdkContext<?> parent) {
        this.resolver = resolver;
        this.flow = flow;
        this.processingContext = processingContext;
        this.jobs = jobs;
        this.stepHandler = stepHandler;
        this.parent = parent;
    }

    /**
     * Resolves the data, then runs the first step. A flow without steps ends at once.
     */
    public final void execute() {
        data = resolver.resolve(this);
        proceed();
    }

    /**
     * Runs the next step. After the last step the flow ends.
     */
    public final void proceed() {
        if (finished) {
            return;
        }
        List<Observer<SdkContext<Data>>> steps = flow.getObservers();
        index++;
        if (index >= steps.size()) {
            finish(null);
        } else {
            stepHandler.handle(steps.get(index), this);
        }
    }

    /**
     * Passes over the next step and runs the one after it.
     */
    public final void skip() {
        if (!finished) {
            index++;
        }
        proceed();
    }

    /**
     * Ends this flow before its remaining steps. A sub-flow hands over to its parent, which goes
     * on with its next step.
     */
    public final void complete() {
        finish(null);
    }

    /**
     * Ends this flow and every flow it runs in, and reports the outcome.
     */
    public final void complete(TransactionOutcome outcome) {
        finish(outcome);
    }

    /**
     * Stops the processing: no further step runs, and END_APPLICATION is reported once.
     */
    public final void cancel() {
        processingContext.cancel();
    }

    /**
     * Runs flow as a sub-flow on the data resolver gives. This flow goes on once the sub-flow ends.
     */
    public final <T> void startFlow(DataResolver<T> resolver, ContextObservable<T> flow) {
        new SdkContext<>(resolver, flow, processingContext, jobs, stepHandler, this).execute();
    }

    /**
     * Runs task as a job of this flow's JobSource, then then; a task that fails cancels the
     * processing.
     */
    public final void execute(Function0<Unit> task, Function0<Unit> then) {
        jobs.<Unit>getJob(0L).execute(task, result -> then.invoke(), error -> {
            cancel();
            return Unit.INSTANCE;
        });
    }

    public final void execute(Function0<Unit> task) {
        execute(task, () -> Unit.INSTANCE);
    }

    /**
     * The card reader of this transaction.
     */
    public final CardReaderApi reader() {
        return processingContext.getCardReader();
    }

    public final ReaderConfiguration getConfig() {
        return processingContext.getConfig();
    }

    /**
     * Ends the application: no later step runs and END_APPLICATION is reported.
     */
    @Override
    public final void display(int status, UiRequest.MessageIdentifier messageIdentifier, boolean withBaseRecord) {
        outcomes().endApplication(status, messageIdentifier, withBaseRecord);
    }

    @Override
    public final void handleTryAgain(TryAgainOutcomeType tryAgainOutcomeType) {
        outcomes().sendTryAgain(tryAgainOutcomeType);
    }

    // The screens come with the outcome flows; no step of the entry point asks for one.
    @Override
    public final void showSelection() {
    }

    @Override
    public final void showPresentCard() {
    }

    @Override
    public final void showProcessing() {
    }

    @Override
    public final void showConnected() {
    }

    @Override
    public final void showRemoveCard() {
    }

    @Override
    public final void showCardRead() {
    }

    @Override
    public final void showReady() {
    }

    public final Data getData() {
        return data;
    }

    /**
     * The data of the outermost flow, which every sub-flow shares.
     */
    public final Object getSharedData() {
        return parent == null ? data : parent.getSharedData();
    }

    public final ProcessingData getProcessingData() {
        return processingContext.getProcessingData();
    }

    public final TransactionData getTransactionData() {
        return processingContext.getTransactionData();
    }

    /**
     * Builds the outcome of a step's outcome call with its data record and UI request; the outcome
     * then ends this flow, as complete(outcome) does.
     */
    private OutcomeHandler outcomes() {
        TransactionCallbacks callbacks = processingContext.getCallbacks();
        return new OutcomeSender(processingContext, new TransactionCallbacks() {
            @Override
            public void transactionComplete(TransactionOutcome outcome) {
                complete(outcome);
            }

            @Override
            public void showUiRequest(UiRequest uiRequest) {
                callbacks.showUiRequest(uiRequest);
            }

            @Override
            public TerminalCAPublicKey requestCaPublicKey(String rid, String index) {
                return callbacks.requestCaPublicKey(rid, index);
            }
        });
    }

    private void finish(TransactionOutcome outcome) {
        if (finished) {
            return;
        }
        finished = true;
        if (parent == null) {
            stepHandler.onFinished(this, outcome);
        } else if (outcome == null) {
            parent.proceed();
        } else {
            parent.finish(outcome);
        }
    }

    public final ProcessingData processingData() {
        return getProcessingData();
    }

    @SuppressWarnings("unchecked")
    public final <T> T payload() {
        return (T) getData();
    }

    /**
     * Ends the application: END_APPLICATION is reported with its data record, through OutcomeSender.
     */
    public final void terminate() {
        outcomes().endApplication(0, null, false);
    }

    /**
     * Runs task as a job of this flow's JobSource, then then with its result, or onError with its
     * failure.
     */
    public final <R> void execute(Function0<? extends R> task, Function1<? super R, Unit> then,
                                 Function1<? super Throwable, Unit> onError) {
        jobs.<R>getJob(0L).execute(task, then, onError);
    }

    /**
     * Where the host's data storage and extended logging requests go.
     */
    public final TransactionCallbacks dataStorageClient() {
        return processingContext.getCallbacks();
    }

    public final RecoveryLog recoveryLog() {
        return getProcessingData().recoveryLog;
    }

    public final void decline() {
        outcomes().sendDeclined();
    }

    public final void goOnline() {
        outcomes().sendOnlineRequest();
    }

    /**
     * Ends the transaction: the card is to be tried on another interface.
     */
    public final void switchInterface() {
        outcomes().tryAnotherInterfaceOrEnd();
    }

    public final void onPidLimitReached() {
        outcomes().tryAnotherInterfaceOrDecline();
    }

    /**
     * Ends the transaction with the outcome OutcomeSender decides: online, declined or another
     * interface.
     */
    public final void decideOutcome() {
        outcomes().decideOutcome();
    }

    /**
     * Shows uiRequest to the cardholder.
     */
    public final void showUiRequest(UiRequest uiRequest) {
        processingContext.getCallbacks().showUiRequest(uiRequest);
    }

    /**
     * Runs task after delayMs as a job of this flow's JobSource; the job returned cancels it. A
     * task that fails cancels the processing.
     */
    public final BackgroundJob<Unit> schedule(long delayMs, Function0<Unit> task) {
        BackgroundJob<Unit> job = jobs.getJob(delayMs);
        job.execute(task, result -> Unit.INSTANCE, error -> {
            cancel();
            return Unit.INSTANCE;
        });
        return job;
    }

    /**
     * Stops the queued jobs of the processing without ending it.
     */
    public final void clearPending() {
        processingContext.clearPending();
    }

    /**
     * Runs flow as a sub-flow on this flow's data.
     */
    public final void startFlow(ContextObservable<Data> flow) {
        startFlow(context -> data, flow);
    }

    /**
     * The transaction this flow runs in.
     */
    public final ProcessingContext getProcessingContext() {
        return processingContext;
    }

    /**
     * The host that authorises this transaction online.
     */
    public final com.gardatia.onlineauth.OnlineProcessor onlineProcessor() {
        return getProcessingData().onlineProcessor;
    }

    /**
     * The CA public key the host holds for rid and index, or null.
     */
    public final com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey findCaPublicKey(String rid, String index) {
        return processingContext.getCallbacks().requestCaPublicKey(rid, index);
    }
}
