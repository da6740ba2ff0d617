/*
 * Tests the data-storage steps: a host request whose reply becomes the storage directory under a
 * 30-second timeout, reading stored containers from card records, copying stored tags into PDOL
 * entries, and writing BF70 templates back to the card. Each run builds a ProcessingContextImpl
 * over shared fields. A card reader records commands starting 80DA and answers them itself,
 * passing the rest to a ContactlessCard. A JobSource parks delayed jobs for the test to fire. An
 * outcome sink also keeps the host reply consumer. The lists of steps, outcomes, commands and
 * timers persist across runs, so assertions count over every run in a test.
 */
package com.sdk.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvevik.reader.CardReader;
import com.s.ci.WriteDataStorageCallback;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.dg.ContainerIdList;
import com.s.dg.ReadDataStorageData;
import com.s.du.HexUtil;
import com.s.dh.DataLoadStep;
import com.s.ea.TlvEntry;
import com.s.ea.TlvHeader;
import com.s.ec.ConstantProvider;
import com.s.ec.ContextObservable;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.sdk.feature.FeatureIndicator;
import com.talrolio.mpos.sdk.card.apdu.base.ByteArrayApduResponse;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.zalratec.jobs.BackgroundJob;
import com.zalratec.jobs.JobSource;
import com.zalratec.util.ByteSlicer;
import com.zalratec.util.ByteValue;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

import standin.ContactlessCard;

public class DataStorageStepsTest {
    /**
     * Eight header bytes that lead every reply and stored directory.
     */
    private static final String HEADER = "0102030405060708";
    /**
     * Four-byte container ids; only SUPPORTED is ever passed to the read step as supported.
     */
    private static final String SUPPORTED = "DF010203";
    private static final String UNSUPPORTED = "DF020304";

    private final List<String> steps = new ArrayList<>();
    private final List<OutcomeType> outcomes = new ArrayList<>();
    private final List<String> putData = new ArrayList<>();
    /**
     * Delayed jobs in creation order; timerCancelled holds one flag per entry at the same index.
     */
    private final List<Function0<Unit>> timers = new ArrayList<>();
    private final List<Boolean> timerCancelled = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    private final ContactlessCard card = new ContactlessCard();
    /**
     * Set by the outcome sink when a step sends a host request; invoking it plays the host's
     * reply.
     */
    private Function1<? super DataStorageResponse, Unit> host;
    /**
     * When true, the reader answers 80DA commands with 6A80 instead of 9000.
     */
    private boolean putDataRefused;

    /** Jobs without delay run at once; delayed ones wait in timers until the test fires them. */
    private final JobSource jobs = new JobSource() {
        @Override
        public void reset() {
        }

        @Override
        public <R> BackgroundJob<R> getJob(long delayMs) {
            return new BackgroundJob<R>() {
                // Stays -1 for undelayed jobs, so cancel only ever flags a parked timer.
                private int index = -1;

                @Override
                public void execute(Function0<? extends R> task, Function1<? super R, Unit> onSuccess,
                                    Function1<? super Throwable, Unit> onError) {
                    if (delayMs > 0) {
                        // The index is taken before adding, so it names this job's own entry.
                        index = timers.size();
                        // When fired, the task runs but its result is dropped, and neither
                        // onSuccess nor onError is called.
                        timers.add(() -> {
                            task.invoke();
                            return Unit.INSTANCE;
                        });
                        timerCancelled.add(false);
                        return;
                    }
                    R result;
                    // Only the task sits in the try, so a failure inside onSuccess propagates to
                    // the caller rather than reaching onError.
                    try {
                        result = task.invoke();
                    } catch (Exception e) {
                        onError.invoke(e);
                        return;
                    }
                    onSuccess.invoke(result);
                }

                @Override
                public void cancel() {
                    // Cancelling only records the flag; a fired timer still runs its task, so the
                    // step under test must ignore a late timeout itself.
                    if (index >= 0) {
                        timerCancelled.set(index, true);
                    }
                }
            };
        }
    };

    /**
     * Wraps each hex id as a supported container id and runs the step on that list.
     */
    private void run(FlowCallback<ReadDataStorageData> step, String... supportedIds) {
        List<ContainerIdList.ContainerId> ids = new ArrayList<>();
        for (String id : supportedIds) {
            ids.add(new ContainerIdList.ContainerId(HexUtil.fromHex(id)));
        }
        run(step, new ConstantProvider<>(new ReadDataStorageData(new ContainerIdList(ids), null)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void run(FlowCallback<ReadDataStorageData> step, DataResolver<ReadDataStorageData> resolver) {
        FlowCallback<ReadDataStorageData> after = sdk -> steps.add("after");
        // Nested flow: the step, then "after", which runs only if the step proceeds.
        FlowCallback<ProcessingContext> storage = sdk -> sdk.startFlow(resolver,
                new ContextObservable<ReadDataStorageData>().attach(step).attach(after));
        context().run(new ContextObservable<ProcessingContext>().attach(storage));
    }

    private ProcessingContextImpl context() {
        CardReader reader = KernelRun.reader(request -> {
            String apdu = request.toHexString();
            // Commands starting 80DA never reach the card; they are logged and answered with 9000,
            // or 6A80 when refused.
            if (apdu.startsWith("80DA")) {
                putData.add(apdu);
                return new ByteArrayApduResponse(HexUtil.fromHex(putDataRefused ? "6A80" : "9000"), null);
            }
            return card.execute(request);
        });
        return new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, processingData, new KernelRun.Recording(outcome -> outcomes.add(outcome.getType())) {

            @Override
            public void processDataStorage(DataStorageRequest request, Function1<? super DataStorageResponse, Unit> consumer) {
                // The request must carry this very ProcessingData instance, checked by identity.
                assertTrue(request.getProcessingData() == processingData);
                // Keeps the consumer instead of replying, so the test decides when, and whether,
                // the host answers.
                host = consumer;
            }
        }, null, null, jobs, reader);
    }

    private static DataStorageResponse reply(String hex) {
        return new DataStorageResponse(HexUtil.fromHex(hex));
    }

    @Test
    public void storesTheHostReplyOnceAndEndsWithoutOneIn30Seconds() {
        run(new DataStorageRequestStep());
        // The header plus one ten-byte container: the four-byte id, two single bytes and two
        // two-byte values.
        host.invoke(reply(HEADER + SUPPORTED + "01" + "02" + "AAAA" + "BBBB"));
        assertEquals(SUPPORTED, HexUtil.toHex(processingData.storageDirectoryOrEmpty().records().get(0).containerId()));
        // The reply cancels the 30-second timer parked at index 0.
        assertTrue(timerCancelled.get(0));
        // A timeout already running when the reply came ends nothing.
        timers.get(0).invoke();
        // A second reply is ignored: the directory keeps its one record, and "after" appears once.
        host.invoke(reply(HEADER));
        assertEquals(1, processingData.storageDirectoryOrEmpty().records().size());
        assertEquals(List.of("after"), steps);
        assertEquals(List.of(), outcomes);

        steps.clear();
        // Cleared so the check below can show that a late reply stores nothing.
        processingData.storageDirectory = null;
        run(new DataStorageRequestStep());
        // Index 1, because the first run's timer is still in the list; firing it plays the
        // 30-second timeout.
        timers.get(1).invoke();
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
        host.invoke(reply(HEADER));
        assertNull(processingData.storageDirectory);
        // The late reply neither stores a directory nor lets the flow proceed.
        assertEquals(List.of(), steps);
    }

    @Test
    public void keepsOnlyRepliesOfAHeaderAndWholeContainers() {
        String container = SUPPORTED + "01" + "02" + "AAAA" + "BBBB";
        run(new DataStorageRequestStep());
        // Nine bytes, the header and one stray byte, is not a whole container, so the reply is
        // dropped.
        host.invoke(reply(HEADER + "01"));
        assertNull(processingData.storageDirectory);
        // Cleared so that the next invoke only works if the step asked the host again.
        host = null;
        run(new DataStorageRequestStep());
        // 25 containers make 258 bytes and are dropped; 24 make 248 bytes and are kept, so the
        // limit lies between them.
        host.invoke(reply(HEADER + container.repeat(25)));
        assertNull(processingData.storageDirectory);
        run(new DataStorageRequestStep());
        host.invoke(reply(HEADER + container.repeat(24)));
        assertEquals(24, processingData.storageDirectoryOrEmpty().records().size());
        // Every run proceeds, even when its reply was dropped.
        assertEquals(List.of("after", "after", "after"), steps);
    }

    private void storeContainers() {
        // Two containers, SUPPORTED and UNSUPPORTED, which differ in the byte after the id.
        processingData.storageDirectory = new com.s.dg.DataStorage(HexUtil.fromHex(HEADER + SUPPORTED + "01" + "02" + "0000" + "0000"
                + UNSUPPORTED + "02" + "02" + "0000" + "0000"), new byte[0], new ByteSlicer());
        // A descriptor of 3 bytes gives SFI 0: longer ones need the hidden bit index.
        processingData.setFeatureModel(new FeatureIndicator(HexUtil.fromHex("010203")));
        // The card answers only records 1 and 2 of SFI 0.
        card.record(0, 1, "AABBCC").record(0, 2, "DDEEFF");
    }

    @Test
    public void endsWhenAContainerRecordCannotBeRead() {
        storeContainers();
        // The directory is replaced so that the byte after the id is 03, and the card read then
        // fails.
        processingData.storageDirectory = new com.s.dg.DataStorage(HexUtil.fromHex(HEADER + SUPPORTED + "03" + "02" + "0000" + "0000"),
                new byte[0], new ByteSlicer());
        run(new ReadDataContainersStep(), SUPPORTED);
        // A failed record read ends the application, and "after" never runs.
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
        assertEquals(List.of(), steps);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copiesTheStoredTagsIntoTheTerminalEntries() {
        // The terminal entry 9F66 exists, holding four zero bytes.
        processingData.pdolData.entries.add(new TlvEntry(new TlvHeader("9F66", 4), HexUtil.fromHex("00000000")));
        processingData.dataStorage = new DataStorage(new Tlv("DF60"), (byte) 0, new PdolUpdate(List.of(
                new Tlv("9F66", HexUtil.fromHex("B6004000")), new Tlv("DF61", HexUtil.fromHex("01")))));
        run((FlowCallback) new DataLoadStep());
        assertEquals("B6004000", HexUtil.toHex(processingData.pdolData.findEntry("9F66").content));
        // DF61 has no terminal entry and is not added, so stored values only overwrite entries
        // that already exist.
        assertNull(processingData.pdolData.findEntry("DF61"));
        assertEquals(List.of("after"), steps);
    }

    /**
     * Gives the card data storage, two allowed writes, two BF70 templates, descriptor 9F7D and
     * version 9F7E 0001. The terminal side gets the same descriptor and the given stored version.
     */
    private void cardWithTemplates(String storedVersion) {
        ProcessingData.CardData cardData = processingData.cardData;
        cardData.dataStorageSupported = true;
        cardData.writeDataStorageCount = 2;
        cardData.tlvs.add(new Tlv("BF70", HexUtil.fromHex("DF0101AA")));
        cardData.tlvs.add(new Tlv("9F7D", HexUtil.fromHex("010203")));
        cardData.tlvs.add(new Tlv("9F7E", HexUtil.fromHex("0001")));
        cardData.tlvs.add(new Tlv("BF70", HexUtil.fromHex("DF0201BB")));
        processingData.setFeatureModel(new FeatureIndicator(HexUtil.fromHex("010203")));
        processingData.featureVersion = new Tlv("9F7E", HexUtil.fromHex(storedVersion));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void write() {
        // Runs the write callback directly as the top-level flow, with no nested data flow.
        context().run(new ContextObservable<ProcessingContext>().attach((FlowCallback) new WriteDataStorageCallback()));
    }

    @Test
    public void writesTheTemplatesWhenDescriptorAndVersionMatch() {
        cardWithTemplates("0001");
        processingData.dataStorageState().setCounter(new ByteValue((byte) 0xFF));
        write();
        // Each command is 80DADF3F, the length 04, then one BF70 value, in card order.
        assertEquals(List.of("80DADF3F04DF0101AA", "8097EAA6AABCC90527"), putData);
        // 0xFF wraps to 0x00, then 0x01.
        assertEquals(1, processingData.dataStorageState().getCounter().value());
        assertTrue(processingData.dataStorageState().getCompleted());
        // The write ends the application even when both writes succeed.
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
    }

    @Test
    public void writesNothingForAnotherVersionAndStopsAtARefusedPutData() {
        cardWithTemplates("0002");
        write();
        // The versions differ, so nothing is written, yet data storage still counts as used.
        assertEquals(List.of(), putData);
        assertTrue(processingData.dataStorageUsed);

        // putData is not cleared, but the first write added nothing, so the size below counts only
        // this run.
        processingData.featureVersion = new Tlv("9F7E", HexUtil.fromHex("0001"));
        putDataRefused = true;
        write();
        // The first write is refused, and the second is never sent.
        assertEquals(1, putData.size());
        // A refused write leaves the counter at 0, and storage stays incomplete.
        assertEquals(0, processingData.dataStorageState().getCounter().value());
        assertFalse(processingData.dataStorageState().getCompleted());
    }
}
