/*
 * Runs OutcomeFlow as the first step of a real ProcessingContextImpl with recording stubs, and
 * checks the UI requests, outcomes, timer delays and card-arrival handling it produces. The
 * JobSource stub records each requested delay in delays and queues each task in jobs without
 * running it, so a test fires a timer by invoking the queued task by hand. The card connector stub
 * keeps the connection callback in card so a test can signal that a card arrived. UI message
 * identifiers, outcome names and job resets all go into trail, and a second step adds "after" if
 * OutcomeFlow proceeds.
 */
package com.s.outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvevik.reader.CardReader;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.s.ed.TransactionCallbacks;
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.connectors.CardConnector;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.zalratec.jobs.BackgroundJob;
import com.zalratec.jobs.JobSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class OutcomeFlowTest {
    private final List<String> trail = new ArrayList<>();
    private final List<Long> delays = new ArrayList<>();
    private final List<Function0<?>> jobs = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    /**
     * Captured from the reader so a test can call onConnectionSet to simulate a card.
     */
    private CardConnector.OnConnectionEstablishedCallback card;

    @SuppressWarnings("unchecked")
    private void run() {
        CardReader reader = new CardReader();
        reader.setConnector(new CardConnector() {
            @Override
            public ApduResponse execute(ApduRequest request) {
                return null;
            }

            @Override
            public void setEnabled(boolean enabled) {
            }

            @Override
            public void setOnConnectionEstablishedCallback(OnConnectionEstablishedCallback callback) {
                card = callback;
            }
        });
        JobSource jobSource = new JobSource() {
            @Override
            public void reset() {
                trail.add("reset");
            }

            @Override
            public <R> BackgroundJob<R> getJob(long delayMs) {
                delays.add(delayMs);
                return new BackgroundJob<R>() {
                    @Override
                    public void execute(Function0<? extends R> task, Function1<? super R, Unit> onSuccess,
                                        Function1<? super Throwable, Unit> onError) {
                        // The task is stored, not run, and onSuccess and onError are dropped, so
                        // the flow advances on a timer only when a test invokes the stored task.
                        jobs.add(task);
                    }

                    @Override
                    public void cancel() {
                        // Cancelling removes the newest queued task; in the first test that is the
                        // 30 000 ms timer, which leaves jobs empty.
                        jobs.remove(jobs.size() - 1);
                    }
                };
            }
        };
        TransactionCallbacks callbacks = new TransactionCallbacks() {
            @Override
            public void transactionComplete(TransactionOutcome outcome) {
                trail.add(outcome.getType().name());
            }

            @Override
            public void showUiRequest(UiRequest uiRequest) {
                trail.add(uiRequest.getMessageIdentifier().name());
            }

            @Override
            public TerminalCAPublicKey requestCaPublicKey(String rid, String index) {
                return null;
            }
        };
        // Appends "after" only if OutcomeFlow proceeds, which marks that the flow went on instead
        // of ending.
        FlowCallback<ProcessingContext> after = sdk -> trail.add("after");
        new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, processingData, callbacks, null, null, jobSource, reader)
                .run(new ContextObservable<ProcessingContext>().attach((FlowCallback) new OutcomeFlow()).attach(after));
    }

    private CandidateList candidates() {
        // One candidate is enough to see whether the flow clears the list or keeps it.
        return new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06", new Tlv("87"), false,
                new Tlv("9F29"), false, false, false, false, List.of())));
    }

    @Test
    public void presentsTheCardWaitsTheHoldTimeAndGoesOnWhenACardComes() {
        processingData.candidates = candidates();
        processingData.repeatSupported = true;
        // 15 × 100 ms gives the 1500 ms delay checked below; the PROCESSING_ERROR request is the
        // one shown when that delay runs out.
        processingData.outcomeParameters = new OutcomeParameters(null, null, null,
                new UiRequest(UiRequest.MessageIdentifier.APPROVED, UiRequest.Status.CARD_READ_SUCCESSFULLY, 15),
                new UiRequest(UiRequest.MessageIdentifier.PROCESSING_ERROR));
        run();
        // Not restarting: the candidates are cleared and PRESENT_CARD is asked for, then the hold
        // time of the outcome's request (15, in units of 100 ms) is waited before its restart
        // request.
        assertTrue(processingData.candidates.candidates.isEmpty());
        assertEquals(List.of("PRESENT_CARD"), trail);
        assertEquals(List.of(1500L), delays);
        // Firing the hold timer shows the second request and asks for the 30 000 ms card timeout.
        jobs.remove(0).invoke();
        assertEquals(List.of("PRESENT_CARD", "PROCESSING_ERROR"), trail);
        // The card comes before the 30 s timeout: the timer is dropped and the flow goes on.
        assertEquals(List.of(1500L, 30_000L), delays);
        // The order in trail shows that the job source is reset before the next step runs.
        card.onConnectionSet();
        assertEquals(List.of("PRESENT_CARD", "PROCESSING_ERROR", "reset", "after"), trail);
        assertTrue(jobs.isEmpty());
    }

    @Test
    public void restartShowsTheOutcomeRequestAndTimesOutWithoutACard() {
        processingData.candidates = candidates();
        // repeatSupported stays false here, unlike the first test.
        processingData.restarting = true;
        processingData.outcomeParameters = new OutcomeParameters(null, null, null,
                new UiRequest(UiRequest.MessageIdentifier.APPROVED, UiRequest.Status.CARD_READ_SUCCESSFULLY, 15));
        run();
        // Restarting keeps the candidates and shows the outcome's request; without repeat support
        // there is no hold time.
        assertEquals(1, processingData.candidates.candidates.size());
        assertEquals(List.of(30_000L), delays);
        // The only timer is the 30 000 ms card timeout; with no card it ends the application, and
        // "after" is never added.
        jobs.remove(0).invoke();
        assertEquals(List.of("APPROVED", "END_APPLICATION"), trail);
    }
}
