/*
 * Test harness that runs kernel steps through ProcessingContextImpl, using a recording callback, a
 * job source that runs jobs at once and an optional card reader, and returns the events seen. run
 * attaches the steps to a sub-flow that an outer step starts through startFlow with the resolver.
 * A following step adds "next", and each completed outcome adds its OutcomeType. The public fields
 * are inputs that tests set before calling run. caKeyRequests collects each CA public key lookup
 * as "rid/index".
 */
package com.s.db;

import com.galvevik.reader.CardReader;
import com.s.context.ProcessingContext;
import com.s.ec.ContextObservable;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.s.ed.TransactionCallbacks;
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.connectors.CardConnector;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.zalratec.jobs.BackgroundJob;
import com.zalratec.jobs.JobSource;
import com.galvevik.amount.Amount;
import com.talrolio.mpos.sdk.transaction.TransactionType;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs kernel steps as a sub-flow through ProcessingContextImpl.run and records the outcomes and
 * whether the flow went on after them ("next").
 */
public final class KernelRun {
    /**
     * run clears this list and returns it, so a result kept from an earlier run changes when run
     * is called again.
     */
    public final List<Object> events = new ArrayList<>();
    public final ProcessingData processingData;
    public TransactionData transactionData = purchase();
    /**
     * Null unless a test sets it, in which case each CA key request returns null.
     */
    public TerminalCAPublicKey caPublicKey;
    /**
     * Never cleared by run, so it collects the requests of every run on this instance.
     */
    public final List<String> caKeyRequests = new ArrayList<>();
    public ReaderConfiguration config = new ReaderConfiguration(List.of());
    /**
     * Null unless a test sets it; run passes it to the processing context as it is.
     */
    public CardReader reader;

    public KernelRun(ProcessingData processingData) {
        this.processingData = processingData;
    }

    /** Callbacks that hand each outcome to sink, show nothing and have no CA public key. */
    public static class Recording implements TransactionCallbacks {
        private final Consumer<TransactionOutcome> sink;

        public Recording(Consumer<TransactionOutcome> sink) {
            this.sink = sink;
        }

        @Override
        public void transactionComplete(TransactionOutcome outcome) {
            sink.accept(outcome);
        }

        @Override
        public void showUiRequest(UiRequest uiRequest) {
        }

        @Override
        public TerminalCAPublicKey requestCaPublicKey(String rid, String index) {
            return null;
        }
    }

    /** A purchase of 1.00 EUR now, the transaction data an outcome's data record is built from. */
    public static TransactionData purchase() {
        // The date is the moment purchase is called, so each KernelRun gets its own timestamp.
        return new TransactionData(TransactionType.PURCHASE, new Date(), Currency.getInstance("EUR"), new Amount(1.0));
    }

    /**
     * Runs each job without delay at once on the calling thread, a job that throws handing its failure
     * to onError; a delayed job (a timer) never comes due.
     */
    public static final JobSource JOBS = new JobSource() {
        @Override
        public void reset() {
        }

        @Override
        public <R> BackgroundJob<R> getJob(long delayMs) {
            return new BackgroundJob<R>() {
                @Override
                public void execute(Function0<? extends R> task, Function1<? super R, Unit> onSuccess,
                                    Function1<? super Throwable, Unit> onError) {
                    // A delayed job returns without calling either callback, so timeout paths
                    // never fire in these tests.
                    if (delayMs > 0) {
                        return;
                    }
                    R result;
                    // Only a RuntimeException is routed to onError; an Error thrown by the task
                    // propagates out of execute.
                    try {
                        result = task.invoke();
                    } catch (RuntimeException failure) {
                        onError.invoke(failure);
                        return;
                    }
                    // Called outside the try, so an exception thrown by onSuccess reaches the
                    // caller rather than onError.
                    onSuccess.invoke(result);
                }

                @Override
                public void cancel() {
                }
            };
        }
    };

    @SafeVarargs
    public final <D> List<Object> run(DataResolver<D> resolver, FlowCallback<D>... steps) {
        // Clears the list so the result holds only this run's events.
        events.clear();
        ContextObservable<D> flow = new ContextObservable<>();
        // Steps are attached in argument order, which is the order the sub-flow offers them
        // control.
        for (FlowCallback<D> step : steps) {
            flow.attach(step);
        }
        // after runs only when the sub-flow hands control back to the outer flow, which tests read
        // as "next". When a step completes the transaction instead, the recorded outcome type
        // appears and "next" does not.
        FlowCallback<ProcessingContext> outer = sdk -> sdk.startFlow(resolver, flow);
        FlowCallback<ProcessingContext> after = sdk -> events.add("next");
        // The anonymous Recording subclass logs each CA key request and answers with caPublicKey
        // instead of null.
        new ProcessingContextImpl(config, transactionData, null, processingData, new Recording(outcome -> events.add(outcome.getType())) {
            @Override
            public TerminalCAPublicKey requestCaPublicKey(String rid, String index) {
                caKeyRequests.add(rid + "/" + index);
                return caPublicKey;
            }
        }, null, null, JOBS, reader).run(new ContextObservable<ProcessingContext>().attach(outer).attach(after));
        // Returns the live events list, not a copy.
        return events;
    }

    /** A card reader whose connector hands each command to card and, as a card in the field, connects at once. */
    public static CardReader reader(Function<ApduRequest, ApduResponse> card) {
        CardReader reader = new CardReader();
        reader.setConnector(new CardConnector() {
            @Override
            public ApduResponse execute(ApduRequest request) {
                return card.apply(request);
            }

            @Override
            public void setEnabled(boolean enabled) {
            }

            @Override
            public void setOnConnectionEstablishedCallback(OnConnectionEstablishedCallback callback) {
                // The callback runs at once, during registration, which acts as a card already
                // present; a null callback is ignored.
                if (callback != null) {
                    callback.onConnectionSet();
                }
            }
        });
        return reader;
    }

    /**
     * List.of rejects null events, and its equals compares element by element with the events
     * ArrayList.
     */
    public static List<Object> of(Object... events) {
        return List.of(events);
    }

    public static final OutcomeType END = OutcomeType.END_APPLICATION;
}
