/*
 * Exercises the entry-point stages against a card object that answers with files registered on it.
 * The stages covered are TTQ bits, resolving combinations per transaction type, pre-processing
 * with its limits, building and selecting candidates from the card's directory, label and DF name
 * checks, JSON adapters, the choice of kernel id, and the ordering of directory entries. context()
 * wraps the shared processing data, a reader connected to the card, and a recording callback that
 * collects outcome types. record() adds a named step and proceeds, so a test can see whether a
 * flow went on.
 */
package com.sdk.preprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvevik.amount.Amount;
import com.galvevik.reader.CardReader;
import com.google.gson.GsonBuilder;
import com.s.adapters.AmountAdapter;
import com.s.adapters.TransactionQualifiersAdapter;
import com.s.aj.ContentComparator;
import com.s.ar.KernelIdStep;
import com.s.candidatelist.CandidateListFlow;
import com.s.combination.CombinationDataResolver;
import com.s.context.ProcessingContext;
import com.s.du.HexUtil;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.db.KernelRun;
import com.s.ec.ProcessingContextImpl;
import com.s.pipeline.PipelineBuilder;
import com.s.response.SelectionResult;
import com.s.validation.ApplicationLabelCheck;
import com.s.validation.DedicatedFileNameCheck;
import com.sdk.combination.Combination;
import com.sdk.emv.CardApplication;
import com.sdk.emv.DirectoryEntry;
import com.sdk.select.CandidateSelect;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.EntryPointConfigurationData;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TransactionTypeConfiguration;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Pair;
import kotlin.Unit;

import org.junit.Test;

import standin.ContactlessCard;

public class EntryPointTest {
    /**
     * Name of the directory file that listCandidates registers on the card, kept as hex.
     */
    private static final String PPSE = "325041592E5359532E4444463031";
    private final List<String> steps = new ArrayList<>();
    private final List<OutcomeType> outcomes = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    /**
     * Files are registered on the card with file(name, hex) before a flow selects them.
     */
    private final ContactlessCard card = new ContactlessCard();
    /**
     * Tests add to this list through preProcess; marksZeroAmountsStatusChecksAndOfflineReaders
     * clears it between its two runs.
     */
    private final List<TransactionTypeConfiguration> typeConfigurations = new ArrayList<>();

    /**
     * Every call builds a new context and reader but reuses processingData, outcomes and the card,
     * so what one run writes stays there for the next.
     */
    private ProcessingContextImpl context(double amount) {
        CardReader reader = new CardReader();
        reader.setConnector(card);
        return new ProcessingContextImpl(new ReaderConfiguration(typeConfigurations),
                new TransactionData(TransactionType.PURCHASE, new Date(), Currency.getInstance("EUR"), new Amount(amount)),
                null, processingData, new KernelRun.Recording(outcome -> outcomes.add(outcome.getType())), null, null, KernelRun.JOBS, reader);
    }

    /**
     * The step records its name and then proceeds. A recorded name therefore means the step before
     * it passed control on.
     */
    private <D> FlowCallback<D> record(String name) {
        return sdk -> {
            steps.add(name);
            sdk.proceed();
        };
    }

    /**
     * Builds a TLV as hex: tag, a one-byte length in bytes (hex characters divided by two), then
     * the value. For example, tlv("87", "01") gives 870101.
     */
    private static String tlv(String tag, String... values) {
        String value = String.join("", values);
        return tag + HexUtil.toHex(HexUtil.toBytes(value.length() / 2, 1)) + value;
    }

    /**
     * Builds a configuration for kernel 02 from the given limits and flags. A null limit or null
     * TTQ stays null, and the remaining constructor flags are false.
     */
    private static CombinationConfiguration combination(String aid, Double limit, Double floor, Double cvm, String ttq,
                                                        Boolean statusCheck, Boolean zeroAllowed, Boolean extended) {
        return new CombinationConfiguration(aid, "02", new EntryPointConfigurationData(statusCheck, zeroAllowed, false,
                limit == null ? null : new Amount(limit), floor == null ? null : new Amount(floor),
                cvm == null ? null : new Amount(cvm), null,
                ttq == null ? null : new TerminalTransactionQualifiers(HexUtil.fromHex(ttq)), extended),
                false, false, false, false, null);
    }

    /**
     * Shorthand that uses TTQ 36400000 and leaves the three flags null.
     */
    private static CombinationConfiguration combination(String aid, Double limit, Double floor, Double cvm) {
        return combination(aid, limit, floor, cvm, "36400000", null, null, null);
    }

    /**
     * Registers the configurations for PURCHASE, runs PreProcessing followed by a "next" step, and
     * returns the indicators. It returns null if no pre-processing data was stored.
     */
    private List<Pair<CombinationConfiguration, PreProcessingIndicator>> preProcess(double amount,
                                                                                   CombinationConfiguration... configurations) {
        typeConfigurations.add(new TransactionTypeConfiguration(TransactionType.PURCHASE, List.of(configurations)));
        context(amount).run(new ContextObservable<ProcessingContext>().attach(new PreProcessing()).attach(record("next")));
        return processingData.preProcessingData == null ? null : processingData.preProcessingData.getPreProcessingIndicators();
    }

    private static String ttq(Pair<CombinationConfiguration, PreProcessingIndicator> pair) {
        return pair.getSecond().getTransactionQualifiers().toHexString();
    }

    @Test
    public void readsTerminalTransactionQualifiers() {
        // In 36400000 the second byte 0x40 is the CVM-required bit.
        TerminalTransactionQualifiers ttq = new TerminalTransactionQualifiers(HexUtil.fromHex("36400000"));
        assertTrue(ttq.isCvmRequired());
        assertFalse(ttq.isReaderOfflineOnly());
        TerminalTransactionQualifiers copy = ttq.copy();
        copy.setOnlineCryptogramRequired(true);
        copy.setCvmRequired(false);
        // Setting online cryptogram required and clearing CVM changes the second byte from 0x40 to
        // 0x80. The original is unchanged, so the copy does not share its bytes.
        assertEquals("36800000", copy.toHexString());
        assertEquals("36400000", ttq.toHexString());
    }

    @Test
    public void resolvesTheCombinationsOfTheTransactionType() {
        CombinationConfiguration c1 = combination("A0000009991010", 100.0, 50.0, 80.0);
        CombinationConfiguration c2 = combination("A0000009992020", 50.0, null, null);
        CombinationConfiguration c3 = combination("A0000009993030", 50.0, null, null);
        typeConfigurations.add(new TransactionTypeConfiguration(TransactionType.PURCHASE, List.of(c1, c2)));
        typeConfigurations.add(new TransactionTypeConfiguration(TransactionType.PURCHASE_WITH_CASHBACK, List.of(c3)));
        List<PreProcessingData> resolved = new ArrayList<>();
        FlowCallback<PreProcessingData> collect = inner -> resolved.add(inner.getData());
        // startFlow runs CombinationDataResolver and hands the PreProcessingData it produces to
        // collect.
        FlowCallback<ProcessingContext> resolve = sdk -> sdk.startFlow(new CombinationDataResolver(),
                new ContextObservable<PreProcessingData>().attach(collect));
        context(10.0).run(new ContextObservable<ProcessingContext>().attach(resolve));
        // c3 belongs to purchase with cashback, so only the purchase combinations are kept, in
        // their configured order.
        assertEquals(List.of(c1, c2), resolved.get(0).getCombinationConfigurations());
    }

    @Test
    public void preProcessesEachCombinationAndGoesOn() {
        // The amount is 60. The first combination's floor limit of 50 is exceeded, which sets
        // online cryptogram required (0x80). 60 is below the CVM limit of 80, which clears 0x40,
        // giving 36800000. The second combination's limit of 50 is below 60, so it is not allowed.
        List<Pair<CombinationConfiguration, PreProcessingIndicator>> indicators =
                preProcess(60.0, combination("A0000009991010", 100.0, 50.0, 80.0), combination("A0000009992020", 50.0, null, null));
        assertEquals("36800000", ttq(indicators.get(0)));
        assertFalse(indicators.get(0).getSecond().getContactlessApplicationNotAllowed());
        assertTrue(indicators.get(0).getSecond().getReaderContactlessFloorLimitExceeded());
        assertTrue(indicators.get(1).getSecond().getContactlessApplicationNotAllowed());
        assertEquals(List.of("next"), steps);
    }

    @Test
    public void appliesEachLimitByItsRule() {
        // Transaction limit equal to the amount: not allowed; floor limit equal: not exceeded;
        // CVM limit equal: CVM required. No limits: nothing marked.
        List<Pair<CombinationConfiguration, PreProcessingIndicator>> indicators = preProcess(50.0,
                combination("A0000009991010", 50.0, 50.0, 50.0), combination("A0000009992020", null, null, null),
                combination("A0000009993030", 60.0, 50.0, 50.0));
        assertTrue(indicators.get(0).getSecond().getContactlessApplicationNotAllowed());
        // With no CVM limit the CVM bit is cleared, 0x40 becomes 0x00, and the result is 36000000.
        assertEquals("36000000", ttq(indicators.get(1)));
        assertFalse(indicators.get(1).getSecond().getContactlessApplicationNotAllowed());
        assertFalse(indicators.get(2).getSecond().getReaderContactlessFloorLimitExceeded());
        // A CVM limit equal to the amount keeps the CVM bit, so the TTQ stays 36400000.
        assertEquals("36400000", ttq(indicators.get(2)));
    }

    @Test
    public void marksZeroAmountsStatusChecksAndOfflineReaders() {
        // At a zero amount, zeroAllowed false makes the first combination not allowed. zeroAllowed
        // true lets the second go on with online cryptogram required set, giving 36800000.
        List<Pair<CombinationConfiguration, PreProcessingIndicator>> zero = preProcess(0.0,
                combination("A0000009991010", null, null, null, "36400000", null, false, null),
                combination("A0000009992020", null, null, null, "36400000", null, true, null));
        assertTrue(zero.get(0).getSecond().getContactlessApplicationNotAllowed());
        assertEquals("36800000", ttq(zero.get(1)));

        // Cleared so that the second run registers only its own two combinations.
        typeConfigurations.clear();
        List<Pair<CombinationConfiguration, PreProcessingIndicator>> status = preProcess(1.0,
                combination("A0000009991010", null, null, null, "36400000", true, null, null),
                // Byte 1 b4: an offline-only reader over its floor limit is not allowed.
                combination("A0000009992020", null, 0.5, null, "3E400000", null, null, null));
        // With the status check on and an amount of 1.0, the TTQ gains online cryptogram required:
        // 36800000.
        assertEquals("36800000", ttq(status.get(0)));
        assertTrue(status.get(1).getSecond().getContactlessApplicationNotAllowed());
    }

    @Test
    public void endsWhenNoCombinationIsAllowed() {
        // 60 exceeds the only limit of 50, so no combination is allowed. END_APPLICATION is
        // recorded and "next" never runs.
        preProcess(60.0, combination("A0000009991010", 50.0, null, null));
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
        assertEquals(List.of(), steps);
    }

    private void listCandidates(String... entries) {
        // The directory file is 6F, holding 84 with the directory name and A5, which wraps BF0C
        // around the given entries.
        card.file(PPSE, tlv("6F", tlv("84", PPSE), tlv("A5", tlv("BF0C", entries))));
        // The pre-processing data is seeded with one allowed combination, for A0000009991010,
        // which the directory entries are matched against.
        processingData.preProcessingData = new PreProcessingData(context(10.0).getTransactionData(), List.of());
        processingData.preProcessingData.getPreProcessingIndicators().add(
                new Pair<>(combination("A0000009991010", null, null, null), new PreProcessingIndicator()));
        context(10.0).run(new ContextObservable<ProcessingContext>().attach(new CandidateListFlow()).attach(record("next")));
    }

    @Test
    public void findsNoCandidatesInAnEmptyOrForeignDirectory() {
        listCandidates();
        // "A000" is a two-byte AID and A0000009995050 is not configured, so, like the empty
        // directory, neither yields a candidate.
        listCandidates(tlv("61", tlv("4F", "A000"), tlv("87", "01")));
        listCandidates(tlv("61", tlv("4F", "A0000009995050"), tlv("87", "01")));
        // Each of the three runs ends the application, and candidates stays null.
        assertEquals(List.of(OutcomeType.END_APPLICATION, OutcomeType.END_APPLICATION, OutcomeType.END_APPLICATION), outcomes);
        assertEquals(List.of(), steps);
        assertNull(processingData.candidates);
    }

    /**
     * priority fills tag 87, extendedSelection fills 9F29 and supported is the fifth argument. A
     * null string leaves its tag without content.
     */
    private static Candidate candidate(String aid, String priority, String extendedSelection, boolean supported) {
        return new Candidate(aid, aid, "02", new Tlv("87", priority == null ? null : HexUtil.fromHex(priority)), supported,
                new Tlv("9F29", extendedSelection == null ? null : HexUtil.fromHex(extendedSelection)),
                false, false, false, false, List.of());
    }

    @Test
    public void ordersCandidatesAndBuildsSelectionKeys() {
        // 83: priority 3, with the cardholder confirmation bit.
        CandidateList list = new CandidateList(List.of(candidate("A0000009993030", null, null, false),
                candidate("A0000009991010", "83", "11", true), candidate("A0000009992020", "01", "22", false)));
        // The priority 01 comes first and 83 (priority 3) second; the candidate with no priority
        // comes last. Only the supported candidate has its 9F29 value appended to its AID in the
        // key, giving A000000999101011; the unsupported A0000009992020 keeps its bare AID although
        // it has 22.
        assertEquals(List.of("A0000009992020", "A000000999101011", "A0000009993030"),
                list.candidates.stream().map(Candidate::getSelectionKey).collect(Collectors.toList()));
        // A candidate with no priority gets the priority 15.
        assertEquals(15, list.candidates.get(2).getPriority());
    }

    @Test
    public void selectsTheFirstCandidateTheCardAccepts() {
        // Only A0000009992020 exists on the card. The first candidate by priority, A0000009991010,
        // is not answered, and the second is selected.
        card.file("A0000009992020", tlv("6F", tlv("84", "A0000009992020"), tlv("A5", tlv("50", "4F4E45"))));
        processingData.candidates = new CandidateList(List.of(candidate("A0000009991010", "01", null, false),
                candidate("A0000009992020", "02", null, false)));
        context(10.0).run(new ContextObservable<ProcessingContext>().attach(new CandidateSelect()).attach(record("next")));
        assertEquals("A0000009992020", HexUtil.toHex(processingData.selectedApplication.content.getDfName().getContent()));
        assertEquals(List.of("next"), steps);

        // A second run over the same processing data selects nothing and records END_APPLICATION.
        processingData.selectedApplication = null;
        context(10.0).run(new ContextObservable<ProcessingContext>().attach(new CandidateSelect()).attach(record("after")));
        assertNull(processingData.selectedApplication);
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
    }

    /**
     * Runs one check in a nested flow whose data is the given result. "checked" is recorded only
     * if the check proceeds.
     */
    private void check(FlowCallback<SelectionResult> check, SelectionResult result) {
        FlowCallback<ProcessingContext> start = sdk -> sdk.startFlow(c -> result,
                new ContextObservable<SelectionResult>().attach(check).attach(record("checked")));
        context(10.0).run(new ContextObservable<ProcessingContext>().attach(start));
    }

    @Test
    public void checksLabelAndDfName() {
        check(new ApplicationLabelCheck(), new SelectionResult(new Tlv("50", HexUtil.fromHex("4F4E45")), null));
        check(new DedicatedFileNameCheck(), new SelectionResult(null, new Tlv("84", HexUtil.fromHex("A0000009991010"))));
        assertEquals(List.of("checked", "checked"), steps);
        // An empty label and a null DF name stop their checks, so no further "checked" is
        // recorded.
        check(new ApplicationLabelCheck(), new SelectionResult(new Tlv("50"), null));
        check(new DedicatedFileNameCheck(), new SelectionResult(null, null));
        assertEquals(List.of("checked", "checked"), steps);
    }

    @Test
    public void writesQualifiersAndAmountsWithTheirAdapters() {
        // Gson skips null fields by default, so only the limit, written by AmountAdapter as a
        // string, and the TTQ, written as hex, appear.
        String json = new GsonBuilder()
                .registerTypeAdapter(TerminalTransactionQualifiers.class, new TransactionQualifiersAdapter())
                .registerTypeAdapter(Amount.class, new AmountAdapter()).create()
                .toJson(new EntryPointConfigurationData(null, null, null, new Amount(100.0), null, null, null,
                        new TerminalTransactionQualifiers(HexUtil.fromHex("36400000")), null));
        assertEquals("{\"readerContactlessTransactionLimit\":\"100.0\",\"terminalTransactionQualifiers\":\"36400000\"}", json);
    }

    /**
     * Builds a directory entry whose 9F2A comes from entryKernelId and a configuration with
     * configuredKernelId. It then runs KernelIdStep through a pipeline and returns the
     * combination's text.
     */
    private String kernelId(String entryKernelId, String configuredKernelId) {
        DirectoryEntry entry = new DirectoryEntry(new Tlv("4F", HexUtil.fromHex("A0000009991010")),
                new CardApplication(new Tlv("50"), new Tlv("87")),
                new Tlv("9F2A", entryKernelId == null ? null : HexUtil.fromHex(entryKernelId)), new Tlv("9F29"), 0);
        CombinationConfiguration configuration = combination("A0000009991010", null, null, null);
        configuration.setKernelId(configuredKernelId);
        Combination combination = new Combination(new ArrayList<>(), configuration, entry);
        new PipelineBuilder<>().add(new KernelIdStep()).build().run(combination);
        return combination.getText();
    }

    @Test
    public void aMappedPipelineHandsEachValueOn() {
        List<String> seen = new ArrayList<>();
        // onComplete is registered before map, yet the map callback runs first and both see the
        // same value.
        PipelineBuilder<String> pipeline = new PipelineBuilder<String>().onComplete(value -> {
            seen.add("done " + value);
            return Unit.INSTANCE;
        });
        pipeline.map(value -> {
            seen.add("mapped " + value);
            return Unit.INSTANCE;
        });
        pipeline.run("A");
        assertEquals(List.of("mapped A", "done A"), seen);
    }

    @Test
    public void picksTheKernelIdAndOrdersEntries() {
        // The results by case: no 9F2A gives the configured 02; 0203 and 00 give the AID; C10203
        // and 05 are kept as they are; C1 gives null.
        assertEquals("02", kernelId(null, "02"));
        assertEquals("A0000009991010", kernelId("0203", "02"));
        assertEquals("C10203", kernelId("C10203", "02"));
        assertEquals("05", kernelId("05", "02"));
        assertNull(kernelId("C1", "02"));
        assertEquals("A0000009991010", kernelId("00", "02"));

        // The entries have the priorities 1, none and 0x81, with indexes 0, 1 and 2.
        DirectoryEntry low = new DirectoryEntry(new Tlv("4F"), new CardApplication(new Tlv("50"), new Tlv("87", new byte[]{1})),
                new Tlv("9F2A"), new Tlv("9F29"), 0);
        DirectoryEntry none = new DirectoryEntry(new Tlv("4F"), new CardApplication(new Tlv("50"), new Tlv("87")),
                new Tlv("9F2A"), new Tlv("9F29"), 1);
        DirectoryEntry signed = new DirectoryEntry(new Tlv("4F"),
                new CardApplication(new Tlv("50"), new Tlv("87", new byte[]{(byte) 0x81})), new Tlv("9F2A"), new Tlv("9F29"), 2);
        List<DirectoryEntry> sorted = new ArrayList<>(List.of(none, low, signed));
        sorted.sort(new ContentComparator<>());
        // As a Java byte, 0x81 is -127, and the entry holding it sorts ahead of the one with 1.
        // The entry with no priority comes last.
        assertEquals(List.of(signed, low, none), sorted);
        assertSame(none, sorted.get(2));
    }
}
