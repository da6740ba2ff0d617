/*
 * Runs decision steps of the kernel inside ProcessingContextImpl and reads what they did from
 * trail. The trail holds outcome types reported through the callbacks, plus markers added by steps
 * attached after them. It covers OnlineCheck, CompletionCheck and OdaNotPerformedCheck on hand-set
 * OnlineConditions, and StepChainRunner on conditions resolved from ProcessingData. It also covers
 * the fourteen flags TerminalActionAnalysisResolver derives, and OnlineProcessingStep with a host
 * that answers from a list. One ProcessingData serves every run of a test and is changed between
 * them.
 */
package com.gardatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardatia.chain.StepChainRunner;
import com.gardatia.cryptogram.CryptogramData;
import com.gardatia.online.OnlineConditions;
import com.gardatia.onlineauth.OnlineProcessingRequest;
import com.gardatia.onlineauth.OnlineProcessor;
import com.gardatia.processing.OnlineProcessingStep;
import com.s.db.KernelRun;
import com.s.ea.TlvData;
import com.gardatia.terminalaction.EmvTerminalActionAnalysisData;
import com.gardatia.terminalaction.TerminalActionAnalysisResolver;
import com.s.context.ProcessingContext;
import com.s.ec.ContextObservable;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.s.ed.TransactionCallbacks;
import com.sdk.bytes.ByteInfo;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.zalratec.decision.CompletionCheck;
import com.zalratec.decision.OdaNotPerformedCheck;
import com.zalratec.decision.OnlineCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

public class DecisionsTest {
    /**
     * Shared by all runs; run clears it first, so each assertion sees only the latest run.
     */
    private final List<String> trail = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    /**
     * Each outcome the kernel reports adds its type name, such as TRY_ANOTHER_INTERFACE.
     */
    private final TransactionCallbacks callbacks = new KernelRun.Recording(outcome -> trail.add(outcome.getType().name()));

    @SuppressWarnings("unchecked")
    private void run(FlowCallback<?> step) {
        trail.clear();
        // A reader that can also read the contact chip, so another interface may be tried.
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{0x10, 0, 0, 0}));
        // Marks that the outer flow went on past the step; it is missing when the step ended the
        // run with an outcome.
        FlowCallback<ProcessingContext> after = sdk -> trail.add("after");
        // Only the reader configuration, transaction, processing data and callbacks are given; the
        // step runs first, then after.
        new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, processingData, callbacks, null, null, null, null)
                .run(new ContextObservable<ProcessingContext>().attach((FlowCallback<ProcessingContext>) step).attach(after));
    }

    /** Runs check on conditions with two marking steps behind it, inside an outer flow. */
    private List<String> check(FlowCallback<OnlineConditions> check, boolean... flags) {
        // The seven flags map in order to the OnlineConditions constructor; the last is
        // offlineDataAuthenticationWasNotPerformed.
        DataResolver<OnlineConditions> conditions = sdk -> new OnlineConditions(flags[0], flags[1], flags[2], flags[3],
                flags[4], flags[5], flags[6]);
        FlowCallback<OnlineConditions> next = sdk -> {
            trail.add("next");
            sdk.proceed();
        };
        FlowCallback<OnlineConditions> last = sdk -> {
            trail.add("last");
            sdk.proceed();
        };
        // The checked step runs in a nested flow. Completing it leaves out next and last and
        // returns to after, skipping passes over next only, and proceeding runs both.
        run((FlowCallback<ProcessingContext>) sdk -> sdk.startFlow(conditions, new ContextObservable<OnlineConditions>().attach(check).attach(next).attach(last)));
        // A copy, since the next run clears trail.
        return new ArrayList<>(trail);
    }

    @Test
    public void decisionChecksFollowTheOnlineConditions() {
        List<String> all = List.of("next", "last", "after");
        // OnlineCheck: online cryptogram required with a TC completes, otherwise the candidate flag
        // decides between going on and trying another interface; an ARQC is judged the same way.
        assertEquals(List.of("after"), check(new OnlineCheck(), true, true, false, false, false, false, false));
        assertEquals(all, check(new OnlineCheck(), true, false, true, true, false, false, false));
        // This differs from the case above only in the fourth flag. Without it the check reports
        // TRY_ANOTHER_INTERFACE and the outer flow stops, so after is missing.
        assertEquals(List.of("TRY_ANOTHER_INTERFACE"), check(new OnlineCheck(), true, false, true, false, false, false, false));
        assertEquals(List.of("TRY_ANOTHER_INTERFACE"), check(new OnlineCheck(), false, false, true, false, false, false, false));
        assertEquals(all, check(new OnlineCheck(), false, true, false, false, false, false, false));
        // CompletionCheck: a failed CDA or the usage-control flag completes.
        assertEquals(List.of("after"), check(new CompletionCheck(), false, false, false, false, true, false, false));
        assertEquals(List.of("after"), check(new CompletionCheck(), false, false, false, false, false, true, false));
        assertEquals(all, check(new CompletionCheck(), false, false, false, false, false, false, false));
        // OdaNotPerformedCheck: ODA not performed completes, otherwise the next step is passed over.
        assertEquals(List.of("after"), check(new OdaNotPerformedCheck(), false, false, false, false, false, false, true));
        assertEquals(List.of("last", "after"), check(new OdaNotPerformedCheck(), false, false, false, false, false, false, false));
    }

    @Test
    public void stepChainRunnerDecidesOnTheResolvedConditions() {
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{0, (byte) 0x80, 0, 0}));
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06",
                new Tlv("87"), false, new Tlv("9F29"), false, false, false, false, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        // Online cryptogram required and the card answered an ARQC: another interface.
        processingData.setCryptogramData(new CryptogramData((byte) 0x80));
        run(new StepChainRunner());
        assertEquals(List.of("TRY_ANOTHER_INTERFACE"), trail);
        // With a TC the chain completes and the flow goes on.
        processingData.setCryptogramData(new CryptogramData((byte) 0x40));
        run(new StepChainRunner());
        assertEquals(List.of("after"), trail);
    }

    @Test
    public void actionAnalysisResolverSetsItsFourteenFlagsInOrder() {
        // Entry i changes only the condition behind flag i, so each pass expects exactly that
        // flag.
        List<Consumer<ProcessingData>> sources = java.util.Arrays.asList(
                d -> d.setCryptogramData(new CryptogramData((byte) 0x00)),
                null,
                d -> d.getTerminalVerificationResults().dataFlags.setBit(ByteInfo.Bit.EIGHTH, true),
                d -> d.getTerminalVerificationResults().dataFlags.setBit(ByteInfo.Bit.THIRD, true),
                d -> d.setCryptogramData(new CryptogramData((byte) 0x40)),
                d -> ctq(d, ByteInfo.Bit.SIXTH),
                d -> ctq(d, ByteInfo.Bit.SEVENTH),
                d -> d.getTerminalVerificationResults().applicationFlags.setBit(ByteInfo.Bit.FIFTH, true),
                d -> d.getTerminalVerificationResults().dataFlags.setBit(ByteInfo.Bit.FIFTH, true),
                d -> d.getTerminalVerificationResults().dataFlags.setBit(ByteInfo.Bit.SIXTH, true),
                d -> d.getTerminalVerificationResults().applicationFlags.setBit(ByteInfo.Bit.SEVENTH, true),
                d -> ctq(d, ByteInfo.Bit.THIRD),
                d -> ctq(d, ByteInfo.Bit.FOURTH),
                d -> d.getTerminalVerificationResults().applicationFlags.setBit(ByteInfo.Bit.SIXTH, true));
        // Nothing the card sends sets the PID limit (flag 1), so it stays clear.
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i) == null) continue;
            // Each pass starts from a baseline that sets no flag: fresh TVR, 9F6C with no bit set
            // in its first byte, and cryptogram data 0x80.
            processingData.setTerminalVerificationResults(new com.s.ee.TerminalVerificationResults());
            ctq(processingData, null);
            processingData.setCryptogramData(new CryptogramData((byte) 0x80));
            // Then one change is applied; entry 4, for example, replaces 0x80 with 0x40, so only
            // flag 4 may be set.
            sources.get(i).accept(processingData);
            EmvTerminalActionAnalysisData[] resolved = new EmvTerminalActionAnalysisData[1];
            // The resolved conditions are read from the nested flow's data, the only place the
            // resolver leaves them.
            FlowCallback<EmvTerminalActionAnalysisData> capture = flow -> resolved[0] = flow.getData();
            run((FlowCallback<ProcessingContext>) sdk -> sdk.startFlow(new TerminalActionAnalysisResolver(),
                    new ContextObservable<EmvTerminalActionAnalysisData>().attach(capture)));
            boolean[] flags = new boolean[14];
            flags[i] = true;
            assertEquals("flag " + i, new EmvTerminalActionAnalysisData(flags[0], flags[1], flags[2], flags[3], flags[4],
                    flags[5], flags[6], flags[7], flags[8], flags[9], flags[10], flags[11], flags[12], flags[13]), resolved[0]);
        }
    }

    /** The card's transaction qualifiers (9F6C) with at most one bit of their first byte set. */
    private static void ctq(ProcessingData data, ByteInfo.Bit bit) {
        // 9F6C becomes the only card TLV, with its second byte zero.
        ByteInfo first = new ByteInfo((byte) 0);
        if (bit != null) first.setBit(bit, true);
        data.cardData.tlvs.clear();
        data.cardData.tlvs.add(new Tlv("9F6C", new byte[]{first.toByte(), 0}));
    }

    /** A host that answers each request with the next of answers and records what reaches it. */
    private OnlineProcessor host(List<Object> seen, boolean... answers) {
        return new OnlineProcessor() {
            // asked indexes answers, so a host given one answer can take one request; processed
            // keeps the last answer for isProcessed.
            private int asked;
            private boolean processed;

            @Override
            public boolean isProcessed() {
                return processed;
            }

            @Override
            public boolean process(OnlineProcessingRequest request) {
                // seen records each request's application name, each result passed to setResult,
                // and each clear.
                seen.add(request.getApplicationName());
                processed = answers[asked++];
                return processed;
            }

            @Override
            public void setResult(TlvData result) {
                seen.add(result);
            }

            @Override
            public void clear() {
                seen.add("clear");
            }
        };
    }

    @Test
    public void onlineProcessingStepSetsItsFlagOnlyWhenTheHostProcessed() {
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06",
                new Tlv("87"), false, new Tlv("9F29"), false, false, false, false, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        List<Object> seen = new ArrayList<>();
        processingData.onlineProcessor = host(seen, true);
        // With building and environments both true the step asks the host; the next test shows
        // that leaving environments unset skips it.
        processingData.setBuilding(true);
        processingData.environments = true;
        run(new OnlineProcessingStep());
        // The host saw the candidate's name, then received processingData.pdolData as the result.
        assertEquals(List.of("A0000001523010", processingData.pdolData), seen);
        assertTrue(processingData.processedOnline);
        assertEquals(List.of("after"), trail);
        // A processor that already handled the request is not asked again, and the flag is reset.
        run(new OnlineProcessingStep());
        assertEquals(2, seen.size());
        assertFalse(processingData.processedOnline);
        assertEquals(List.of("after"), trail);
    }

    @Test
    public void onlineProcessingSkippedOrFailedLeavesTheFlagOff() {
        List<Object> seen = new ArrayList<>();
        processingData.onlineProcessor = host(seen, false);
        // Skipped: online processing not in use.
        processingData.processedOnline = true;
        processingData.setBuilding(true);
        run(new OnlineProcessingStep());
        assertFalse(processingData.processedOnline);
        assertEquals(List.of(), seen);
        assertEquals(List.of("after"), trail);
        // Failed: the host refuses, the processor is cleared, the flow goes on.
        processingData.environments = true;
        run(new OnlineProcessingStep());
        assertFalse(processingData.processedOnline);
        // No candidate is set in this test, so the request's name is null; the refusal is followed
        // by a clear.
        assertEquals(Arrays.asList(null, "clear"), seen);
        assertEquals(List.of("after"), trail);
    }
}
