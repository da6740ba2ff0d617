/*
 * Runs ReadRecordsFlow in a ProcessingContextImpl, followed by a callback that records "next", and
 * checks what the flow reads, stores and ends with. The reader records the first two bytes of
 * every command. Commands with instruction CA are answered with the test's directory; all others
 * go to the ContactlessCard. Outcome types and "next" go into events. The recording hook keeps the
 * data storage consumer in host, so a test can answer it later and watch the flow continue.
 */
package com.zalratec.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvevik.reader.CardReader;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ea.TlvEntry;
import com.s.ea.TlvHeader;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.sdk.feature.FeatureIndicator;
import com.talrolio.mpos.sdk.card.apdu.base.ByteArrayApduResponse;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

import standin.ContactlessCard;

/** The read data storage flow on the card stand-in, with GET DATA answered by the test. */
public class ReadRecordsFlowTest {
    /**
     * Expected back unchanged at the front of the stored directory.
     */
    private static final String HEADER = "0102030405060708";
    /**
     * Matches the container id listed on the candidate; UNSUPPORTED is not listed, so its entry
     * should not lead to a record read.
     */
    private static final String SUPPORTED = "DF010203";
    private static final String UNSUPPORTED = "DF020304";

    private final List<Object> events = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    private final ContactlessCard card = new ContactlessCard();
    /**
     * Set only when the flow asks for data storage processing; the flow waits until it is invoked.
     */
    private Function1<? super DataStorageResponse, Unit> host;
    private String directory;

    private void run() {
        CardReader reader = KernelRun.reader(request -> {
            String apdu = request.toHexString();
            // Four hex characters are the class and instruction bytes, which is enough to tell the
            // commands apart.
            commands.add(apdu.substring(0, 4));
            // Characters 2 to 4 are the instruction byte.
            if (apdu.substring(2, 4).equals("CA")) {
                // 9000 is appended as the success status word.
                return new ByteArrayApduResponse(HexUtil.fromHex(directory + "9000"), null);
            }
            return card.execute(request);
        });
        FlowCallback<ProcessingContext> after = sdk -> events.add("next");
        // The Recording records each outcome's type. The override captures the consumer instead of
        // answering, so the flow pauses at data storage.
        new ProcessingContextImpl(new ReaderConfiguration(List.of()), KernelRun.purchase(), null, processingData, new KernelRun.Recording(outcome -> events.add(outcome.getType())) {

            @Override
            public void processDataStorage(DataStorageRequest request, Function1<? super DataStorageResponse, Unit> consumer) {
                host = consumer;
            }
        }, null, null, KernelRun.JOBS, reader).run(new ContextObservable<ProcessingContext>()
                .attach((FlowCallback) new ReadRecordsFlow()).attach(after));
    }

    private void cardWithContainers() {
        processingData.setFeatureModel(new FeatureIndicator(HexUtil.fromHex("010203")));
        // The last argument lists the container ids the candidate supports; it holds only
        // SUPPORTED.
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000009991010", "A0000009991010", "02",
                new Tlv("87"), false, new Tlv("9F29"), false, true, false, false, List.of(HexUtil.fromHex(SUPPORTED)))));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        processingData.pdolData.entries.add(new TlvEntry(new TlvHeader("9F66", 4), HexUtil.fromHex("00000000")));
        // Two records are loaded, but the test expects a single record read and only the first
        // record's bytes in containerStorage.
        card.record(0, 1, "AABBCC").record(0, 2, "DDEEFF");
    }

    @Test
    public void readsTheCheckedDirectoryItsSupportedContainersAndCopiesTheStoredTags() {
        cardWithContainers();
        // Two entries share the same layout: a 4-byte id, two single bytes and two 2-byte zero
        // fields, 10 bytes each.
        String containers = SUPPORTED + "01" + "02" + "0000" + "0000" + UNSUPPORTED + "02" + "02" + "0000" + "0000";
        // 1C is the length 28: 8 header bytes plus two 10-byte entries.
        directory = "9F7F1C" + HEADER + containers;
        run();
        // The stored directory holds the value without the tag and length bytes.
        assertEquals(HEADER + containers, HexUtil.toHex(processingData.storageDirectoryOrEmpty().toByteArray()));
        assertEquals("AABBCC", HexUtil.toHex(processingData.containerStorage.toByteArray()));
        // One GET DATA and one READ RECORD, which shows the unsupported container was not read.
        assertEquals(List.of("80CA", "00B2"), commands);

        // The PDOL update is placed in dataStorage before the consumer is answered, and answering
        // it continues the flow.
        processingData.dataStorage = new DataStorage(new Tlv("DF60"), (byte) 0,
                new PdolUpdate(List.of(new Tlv("9F66", HexUtil.fromHex("B6004000")))));
        host.invoke(new DataStorageResponse(null));
        // The updated 9F66 value replaces the four zero bytes set in cardWithContainers, and the
        // flow then moves on.
        assertEquals("B6004000", HexUtil.toHex(processingData.pdolData.findEntry("9F66").content));
        assertEquals(List.of("next"), events);
    }

    @Test
    public void endsOnADirectoryOfNoWholeContainersOrWithoutOne() {
        cardWithContainers();
        // Length 9 is the 8 header bytes plus 1 byte, which is no whole 10-byte entry. The flow
        // ends the application and stores no directory.
        directory = "9F7F09" + HEADER + "01";
        run();
        assertNull(processingData.storageDirectory);
        assertEquals(List.of(OutcomeType.END_APPLICATION), events);

        events.clear();
        // A different tag at the front, so no directory is found and the flow again ends the
        // application.
        directory = "9F7E0101";
        run();
        assertEquals(List.of(OutcomeType.END_APPLICATION), events);
        // commands is not cleared between runs, so it holds one GET DATA from each.
        assertEquals(List.of("80CA", "80CA"), commands);
    }

    @Test
    public void movesOnWhenTheRecordsAreReadAlready() {
        // With readAllRecords false the flow sends no command and goes straight to the next
        // callback.
        processingData.readAllRecords = false;
        run();
        assertEquals(List.of(), commands);
        assertEquals(List.of("next"), events);
    }
}
