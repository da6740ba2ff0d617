/*
 * Drives DpasClKernelStep against a ContactlessCard that answers the commands the reader sends,
 * after CandidateSelect has selected the application. It also runs single steps (restrictions,
 * verification, risk) through KernelRun on card data set by hand. The instance initializer
 * prepares a current candidate, pre-processing qualifiers, an unpredictable number and the reader
 * configuration. run then logs every command as hex into sent and every outcome type into
 * outcomes. Tests that need another terminal configuration replace steps.config before running or
 * build a fresh instance.
 */
package com.s.at;

import static org.junit.Assert.assertEquals;

import com.galvevik.amount.Amount;
import com.galvevik.cvm.CardholderVerificationStep;
import com.galvevik.reader.CardReader;
import com.galvevik.restrictions.ProcessingRestrictionsStep;
import com.galvevik.risk.RiskManagementStep;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ec.ContextObservable;
import com.s.ec.ProcessingContextImpl;
import com.sdk.select.CandidateSelect;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.EntryPointConfigurationData;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalCapabilitiesQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TransactionTypeConfiguration;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import standin.ContactlessCard;

/**
 * The DPAS kernel's flow on the card stand-in, and the rules of the steps it runs.
 */
public class DpasClKernelStepTest {
    /**
     * Shared terminal configuration; its empty list is the exception file that withExceptionFile
     * fills with one PAN.
     */
    private static final TerminalConfiguration TERMINAL = new TerminalConfiguration("0276",
            new TerminalCapabilitiesQualifiers(new byte[]{0x00, 0x08, 0x00}), null, null, null, List.of(), null, null, null, null);
    /** An ARQC with the card's data; the AFL names record 1 of SFI 1. CTQ: consumer device CVM performed. */
    private static final String GPO = tlv("77", "82021980" + "940408010100" + "9F36020001" + "9F26081122334455667788"
            + "9F270180" + "9F10020110" + "9F71020000" + "9F6C020010" + "57084761739001010010" + "5F340101" + "5F2503250101"
            + "9F08020001");

    /**
     * Each command the reader sent, in hex, in order.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * Outcome types recorded by the context, in order.
     */
    private final List<Object> outcomes = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    /** The application's FCI, whose PDOL asks for the TTQ, the amount, the currency and the unpredictable number. */
    private static final String FCI = tlv("6F", "8407A0000001523010" + tlv("A5", "9F380C" + "9F66049F02065F2A029F3704"));
    /**
     * SELECT by the candidate's AID, which is always the first entry expected in sent.
     */
    private static final String SELECT = "00A4040007A000000152301000";

    /**
     * Answers SELECT of this AID with FCI and the GPO with GPO; records are added per test through
     * record, and a test that adds none gets no record answer.
     */
    private final ContactlessCard card = new ContactlessCard().file("A0000001523010", FCI).processingOptions(GPO);
    private final KernelRun steps = new KernelRun(processingData);

    {
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06",
                new Tlv("87"), false, new Tlv("9F29"), false, false, false, false, List.of())));
        // The single candidate is made current; its AID is the one SELECT names.
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        // Pre-processing left the combination's qualifiers: the reader supports consumer device CVM.
        CombinationConfiguration combination = new CombinationConfiguration("A0000001523010", "06", null, false, false, false, false, null);
        PreProcessingIndicator indicator = new PreProcessingIndicator();
        indicator.setTransactionQualifiers(new TerminalTransactionQualifiers(HexUtil.fromHex("20004000")));
        processingData.preProcessingData = new PreProcessingData(KernelRun.purchase(), List.of(combination));
        // Pairs the indicator with the combination, so its qualifiers 20004000 are the ones the
        // PDOL data carries.
        processingData.preProcessingData.getPreProcessingIndicators().add(new Pair<>(combination, indicator));
        // Ends up as the last four bytes of the PDOL data in the GPO command.
        processingData.setUnpredictableNumber(HexUtil.fromHex("01020304"));
        steps.config = new ReaderConfiguration(List.of(), TERMINAL);
    }

    /** Selects the application with the reader's SELECT, then runs the kernel. */
    private void run() {
        // Logs each request before the card answers it, so commands are recorded even when the
        // card has no answer.
        CardReader reader = KernelRun.reader(request -> {
            sent.add(request.toHexString());
            return card.execute(request);
        });
        ProcessingContextImpl context = new ProcessingContextImpl(steps.config, KernelRun.purchase(),
                null, processingData, new KernelRun.Recording(outcome -> outcomes.add(outcome.getType())), null, null, KernelRun.JOBS, reader);
        // Selection runs on the context before the kernel step, so the FCI and its PDOL are in
        // place when the GPO is built.
        context.run(new ContextObservable<ProcessingContext>().attach(new CandidateSelect()));
        new DpasClKernelStep().execute(context);
    }

    private static String tlv(String tag, String content) {
        // Writes the length as one byte, e.g. tlv("5F28", "0276") gives "5F28" + "02" + "0276".
        return tag + String.format("%02X", content.length() / 2) + content;
    }

    /**
     * Appends tags directly to card data for the tests that run one step without a card.
     */
    private void cardData(String... tagsAndValues) {
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            processingData.cardData.tlvs.add(new Tlv(tagsAndValues[i], HexUtil.fromHex(tagsAndValues[i + 1])));
        }
    }

    @Test
    public void sendsTheTransactionAndTheQualifiersInForceInTheGpoAndGoesOnlineWithConsumerDeviceCvm() {
        // Record 1 of SFI 1 is the one the AFL names; without it the read fails.
        card.record(1, 1, tlv("70", "5F2403301231" + "9F0702FF00" + "5F28020276"));
        run();
        // The PDOL's values: the TTQ of the selected combination, 1.00, EUR (0978), the unpredictable number.
        assertEquals(List.of(SELECT, "80A8000012" + "8310" + "20004000" + "000000000100" + "0978" + "01020304" + "00", "00B2010C00"), sent);
        assertEquals("0276", HexUtil.toHex(processingData.recordTlv("5F28").getContent()));
        // Follows from the CTQ in the GPO answer, which reports consumer device CVM performed.
        assertEquals(CardholderVerificationMethod.CONFIRMATION_CODE_VERIFIED,
                processingData.outcomeParameters.getCardholderVerificationMethod());
        assertEquals(List.of(OutcomeType.ONLINE_REQUEST), outcomes);
    }

    @Test
    public void riskManagementDeclinesACardOnTheTerminalExceptionFile() {
        // A PAN listed in the exception file is declined, while a different PAN goes online.
        assertEquals(List.of(OutcomeType.DECLINED), withExceptionFile("6550777788889999"));
        assertEquals(List.of(OutcomeType.ONLINE_REQUEST), withExceptionFile("6550777788880000"));
    }

    /** Runs the card whose record holds PAN 6550777788889999 on a terminal whose exception file lists the given PAN. */
    private static List<Object> withExceptionFile(String pan) {
        // A fresh instance, because the method is static and each transaction needs its own card,
        // data, sent log and outcomes.
        DpasClKernelStepTest transaction = new DpasClKernelStepTest();
        transaction.card.record(1, 1, tlv("70", "5A086550777788889999" + "5F2403301231" + "9F0702FF00" + "5F28020276"));
        transaction.steps.config = new ReaderConfiguration(List.of(), new TerminalConfiguration("0276", TERMINAL.getCapabilities(),
                null, null, null, List.of(pan), null, null, null, null));
        transaction.run();
        return transaction.outcomes;
    }

    @Test
    public void aRecordTheCardLacksEndsTheProcessing() {
        // No record is added, so the card cannot answer the READ RECORD; all three commands still
        // go out and the application ends.
        run();
        assertEquals(3, sent.size());
        assertEquals(List.of(OutcomeType.END_APPLICATION), outcomes);
    }

    @Test
    public void processingRestrictionsRunEveryCheck() {
        // Expired, and its usage control (valid at terminals other than ATMs) allows neither goods nor services.
        cardData("5F24", "200101", "9F07", "0100", "5F28", "0276");
        // The step proceeds although both checks fail; it only records them in the TVR.
        assertEquals(KernelRun.of("next"), steps.run(sdk -> null, new ProcessingRestrictionsStep()));
        // TVR byte 2: expired application (b7), requested service not allowed (b5).
        assertEquals(0x50, processingData.terminalVerificationResults()[1]);
    }

    @Test
    public void cardholderVerificationEndsOnConsumerDeviceCvmTheReaderLacks() {
        // CTQ: consumer device CVM performed; the reader supports signatures only.
        cardData("9F6C", "0010", "9F10", "0110");
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(HexUtil.fromHex("02000000")));
        // The reader supports signatures only, so it cannot accept the CTQ's consumer device CVM
        // and the step ends the application.
        assertEquals(KernelRun.of(KernelRun.END), steps.run(sdk -> null, new CardholderVerificationStep()));
    }

    @Test
    public void riskManagementMarksAnAmountOverTheFloorLimit() {
        // Both runs write into the same processingData, so the TVR checked below is the one left
        // after the second run.
        for (double floorLimit : new double[]{2.0, 0.5}) {
            steps.config = new ReaderConfiguration(List.of(new TransactionTypeConfiguration(TransactionType.PURCHASE, List.of(
                    new CombinationConfiguration("A0000001523010", "06", new EntryPointConfigurationData(null, null, null, null, null,
                            null, new Amount(floorLimit), null, null), false, false, false, false, null)))), TERMINAL);
            steps.run(sdk -> null, new RiskManagementStep());
        }
        // TVR byte 4 b8: only the limit of 0.50 is below the amount of 1.00.
        assertEquals((byte) 0x80, processingData.terminalVerificationResults()[3]);
    }
}
