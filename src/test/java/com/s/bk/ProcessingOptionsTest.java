/*
 * Exercises the GET PROCESSING OPTIONS command. The tests check its APDU as built from PDOL
 * entries, data storage and extended logging data, how an answer or a refusal is stored, and how
 * the command is logged and resent for tearing recovery. Each test drives a ProcessingContextImpl
 * through run(), which chains the given steps and then a final callback that records "after".
 * run() also sends every APDU to a ContactlessCard and collects it in sent. Outcomes go to
 * outcomes, and the extended logging consumer is kept in host so a test can answer as the host
 * later. Delayed background jobs wait in timers until a test fires them. ProcessingData and the
 * card persist across runs within one test, so later runs see what earlier ones left.
 */
package com.s.bk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvevik.reader.CardReader;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.dx.TearingRecoveryLogMatchingData;
import com.s.ea.TlvData;
import com.s.ea.TlvEntry;
import com.s.ea.TlvHeader;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.sdk.emv.FciTemplate;
import com.sdk.emv.ProprietaryTemplateDataSelect;
import com.sdk.feature.FeatureIndicator;
import com.sdk.processing.TerminalDataStep;
import com.sdk.readdata.ReadDataStep;
import com.sdk.select.SelectApplicationResponseContent;
import com.sdk.steps.SetupStep;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataRequest;
import com.talrolio.mpos.sdk.data.external.initiateapplicationprocessingconnect.ExtendedLoggingDataResponse;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.zalratec.jobs.BackgroundJob;
import com.zalratec.jobs.JobSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

import standin.ContactlessCard;

public class ProcessingOptionsTest {
    /**
     * A two-byte AIP, 1980, which the first test reads back, followed by a 9F36 value of a single
     * byte.
     */
    private static final String GPO_ANSWER = "7706" + "82021980" + "9F3601" + "01";

    private final List<String> sent = new ArrayList<>();
    private final List<String> steps = new ArrayList<>();
    private final List<OutcomeType> outcomes = new ArrayList<>();
    private final List<Function0<Unit>> timers = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    private final ContactlessCard card = new ContactlessCard().processingOptions(GPO_ANSWER);
    /**
     * Set only when the context asks for extended logging; each later run overwrites it.
     */
    private Function1<? super ExtendedLoggingDataResponse, Unit> host;

    /** Jobs without delay run at once; delayed ones wait in timers until the test fires them. */
    private final JobSource jobs = new JobSource() {
        @Override
        public void reset() {
        }

        @Override
        public <R> BackgroundJob<R> getJob(long delayMs) {
            // Each call returns a new job with its own cancelled flag.
            return new BackgroundJob<R>() {
                private boolean cancelled;

                @Override
                public void execute(Function0<? extends R> task, Function1<? super R, Unit> onSuccess,
                                    Function1<? super Throwable, Unit> onError) {
                    // A delayed job does nothing until a test invokes its timer entry. The entry
                    // runs the task only if the job was not cancelled first, and it calls neither
                    // onSuccess nor onError. An undelayed job completes synchronously inside
                    // execute.
                    if (delayMs > 0) {
                        timers.add(() -> {
                            if (!cancelled) {
                                task.invoke();
                            }
                            return Unit.INSTANCE;
                        });
                    } else {
                        onSuccess.invoke(task.invoke());
                    }
                }

                @Override
                public void cancel() {
                    cancelled = true;
                }
            };
        }
    };

    private void run() {
        run(terminalData(), readData());
    }

    @SafeVarargs
    private void run(FlowCallback<ProcessingContext>... first) {
        // Steps run in the given order. The "after" callback appended last runs only when all of
        // them proceed.
        ContextObservable<ProcessingContext> flow = new ContextObservable<>();
        for (FlowCallback<ProcessingContext> step : first) {
            flow.attach(step);
        }
        CardReader reader = KernelRun.reader(request -> {
            sent.add(request.toHexString());
            return card.execute(request);
        });
        FlowCallback<ProcessingContext> after = sdk -> steps.add("after");
        // An empty reader configuration and the KernelRun purchase suffice here. Only
        // processExtendedLogging is overridden, to capture the host callback.
        new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, processingData, new KernelRun.Recording(outcome -> outcomes.add(outcome.getType())) {

            @Override
            public void processExtendedLogging(ExtendedLoggingDataRequest request,
                                               Function1<? super ExtendedLoggingDataResponse, Unit> consumer) {
                host = consumer;
            }
        }, null, null, jobs, reader).run(flow.attach(after));
    }

    /** The terminal data step runs first only where a selected application is set. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private FlowCallback<ProcessingContext> terminalData() {
        // Without a selected application the placeholder proceeds at once, so run() goes straight
        // on to ReadDataStep.
        return processingData.selectedApplication == null ? sdk -> sdk.proceed() : (FlowCallback) new TerminalDataStep();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static FlowCallback<ProcessingContext> readData() {
        return (FlowCallback) new ReadDataStep();
    }

    /**
     * The header length is the value's byte count: "B6004000" has 8 hex digits, so the length is
     * 4.
     */
    private void pdol(String tag, String value) {
        processingData.pdolData.entries.add(new TlvEntry(new TlvHeader(tag, value.length() / 2), HexUtil.fromHex(value)));
    }

    @Test
    public void initiatesProcessingOnTheCardAndStoresTheResponse() {
        // Lc 06 in the expected APDU counts the 83 tag, its length 04 and the four PDOL value
        // bytes; the final 00 is Le.
        pdol("9F66", "B6004000");
        run();
        assertEquals(List.of("80A8000006" + "8304B6004000" + "00"), sent);
        assertEquals("1980", HexUtil.toHex(processingData.gpoResponse.tlvs.tlvs.get(0).getContent()));
        assertEquals(List.of("after"), steps);

        // A refusal is stored too.
        card.processingOptions(null);
        // The flow still reaches the end callback after a refusal, so steps gains a second
        // "after".
        run();
        assertEquals("6A82", HexUtil.toHex(processingData.gpoResponse.error.getData()));
        assertEquals(List.of("after", "after"), steps);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setupInitiatesProcessingThenChecksTheResponse() {
        // This answer carries a two-byte ATC, and the PDOL is empty, so Lc is 02 for 8300 alone.
        // With readAllRecords at its default, GET DATA follows the GPO and the application ends
        // before the end callback.
        card.processingOptions("7717" + "82021980" + "9F36020001" + "9F10020110" + "9F270180" + "9F71020000");
        run((FlowCallback) new SetupStep());
        // The GPO, then the records flow reads the data storage directory, which this card lacks.
        assertEquals(List.of("80A8000002" + "8300" + "00", "80CADF3D00"), sent);
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);

        sent.clear();
        outcomes.clear();
        // With readAllRecords off, the flow stops reading after the GPO and reaches the end
        // callback with no outcome.
        processingData.readAllRecords = false;
        run((FlowCallback) new SetupStep());
        assertEquals(List.of("80A8000002" + "8300" + "00"), sent);
        assertEquals(List.of("after"), steps);
        assertEquals(List.of(), outcomes);

        // An ATC of one byte ends the application.
        card.processingOptions(GPO_ANSWER);
        // The one-byte ATC ends the application before the end callback, so steps keeps only the
        // single "after" from the run before.
        run((FlowCallback) new SetupStep());
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
        assertEquals(List.of("after"), steps);
    }

    @Test
    public void sendsStoredDataAfterTheTemplateWithTheStorageByte() {
        pdol("9F66", "B6004000");
        // The storage byte 05 becomes P1, and the 5-byte DF60 TLV follows the PDOL template, so Lc
        // is 6 + 5 = 11, which is 0x0B.
        processingData.dataStorage = new DataStorage(new Tlv("DF60", HexUtil.fromHex("0102")), (byte) 0x05);
        run();
        assertEquals(List.of("80A805000B" + "8304B6004000" + "DF60020102" + "00"), sent);
        assertTrue(processingData.gpoResponse.isSuccessful());
    }

    @Test
    public void appendsTheHostsExtendedLoggingDataOnceAndFailsAfter30Seconds() {
        // With logging active, nothing is sent until the host answers. The answer's 9F4D TLV is
        // appended after the empty 83 template, giving Lc 2 + 5 = 7.
        processingData.loggingActive = true;
        run();
        assertEquals(List.of(), sent);
        host.invoke(new ExtendedLoggingDataResponse(new Tlv("9F4D", HexUtil.fromHex("0B0A"))));
        // The second host answer adds no command, and the timer fired after the answer leaves no
        // outcome.
        host.invoke(new ExtendedLoggingDataResponse(null));
        timers.get(0).invoke();
        assertEquals(List.of("80A8000007" + "8300" + "9F4D020B0A" + "00"), sent);
        assertEquals(List.of("after"), steps);
        assertEquals(List.of(), outcomes);

        // In this run the timer fires first and ends the application. The late host answer then
        // sends nothing, so sent still holds only the first run's APDU.
        run();
        timers.get(1).invoke();
        host.invoke(new ExtendedLoggingDataResponse(null));
        assertEquals(1, sent.size());
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
    }

    @Test
    public void logsTheCommandForTearingRecoveryAndResendsIt() {
        // Unlike the other tests, the candidate's tenth argument is true here, and tearing
        // recovery is switched on below.
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000009991010", "A0000009991010", "02",
                new Tlv("87"), false, new Tlv("9F29"), false, false, false, true, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        processingData.tearingRecoveryActive = true;
        processingData.setFeatureModel(new FeatureIndicator(HexUtil.fromHex("010203")));
        processingData.featureVersion = new Tlv("9F7E", HexUtil.fromHex("0001"));
        pdol("9F66", "B6004000");
        processingData.dataStorage = new DataStorage(new Tlv("DF60", HexUtil.fromHex("0102")), (byte) 0x05);
        run();
        assertTrue(processingData.recoveryLog.matches(new TearingRecoveryLogMatchingData("A0000009991010",
                new FeatureIndicator(HexUtil.fromHex("010203")), new Tlv("9F7E", HexUtil.fromHex("0001")))));
        // 0x85 differs from the storage byte 0x05 only in its top bit.
        assertEquals(0x85, processingData.recoveryLog.getCount());

        sent.clear();
        // The PDOL is emptied before the recovery run, yet the resent APDU still carries the old
        // PDOL value and storage data. It uses 0x85 as P1 instead of 05, so the command comes from
        // the log rather than from the current data.
        processingData.pdolData = new TlvData((byte[]) null);
        processingData.recoveringTornTransaction = true;
        run();
        assertEquals(List.of("80A885000B" + "8304B6004000" + "DF60020102" + "00"), sent);
    }
}
