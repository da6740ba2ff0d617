/*
 * Checks how OutcomeSender turns card and reader state into an outcome on each decideOutcome call;
 * a recording callback captures every outcome sent. card() sets up one candidate, the reader's
 * TTQ, a GPO response holding the cryptogram, and a card TLV 9F24 holding the PAR. Tests then
 * decide, change state and decide again, reading the outcomes in the order they were sent. The
 * cases cover the online request and its data record, the PAR length, a flagged candidate, an
 * offline-only reader, and a cancelled transaction.
 */
package com.sdk.outcome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvevik.amount.Amount;
import com.galvevik.gpo.TlvList;
import com.galvevik.gpo.TlvResponse;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ec.ProcessingContextImpl;
import com.s.ed.TransactionCallbacks;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.zalratec.jobs.BackgroundJob;
import com.zalratec.jobs.JobSource;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class OutcomeSenderTest {
    private static final String CRYPTOGRAM = "1122334455667788";
    /**
     * The PAR is 29 bytes, the two bytes 5001 plus 27 zero bytes, which matches the length 1D
     * written in the record.
     */
    private static final String PAR = "5001" + "00".repeat(27);

    private final List<TransactionOutcome> outcomes = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    /**
     * Each outcome sent is appended to outcomes, so index 0 is the first decision, index 1 the
     * second, and so on.
     */
    private final TransactionCallbacks callbacks = new KernelRun.Recording(outcome -> outcomes.add(outcome));
    /**
     * The context has a purchase of 1.0 EUR, a reader configuration with no transaction types, and
     * a job source that hands out no job. It shares processingData and callbacks with the sender.
     */
    private final ProcessingContextImpl transaction = new ProcessingContextImpl(new ReaderConfiguration(List.of()),
            new TransactionData(TransactionType.PURCHASE, new Date(), Currency.getInstance("EUR"), new Amount(1.0)),
            null, processingData, callbacks, null, null, new JobSource() {
                @Override
                public void reset() {
                }

                @Override
                public <R> BackgroundJob<R> getJob(long delayMs) {
                    return null;
                }
            }, null);
    private final OutcomeSender sender = new OutcomeSender(transaction, callbacks);

    /**
     * flagged fills the candidate's seventh constructor argument, and ttq is the reader's
     * qualifiers as hex.
     */
    private void card(boolean flagged, String ttq, String cryptogram, String par) {
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06",
                new Tlv("87"), false, new Tlv("9F29"), flagged, false, false, false, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(HexUtil.fromHex(ttq)));
        TlvResponse response = new TlvResponse();
        // The list is backed by a mutable ArrayList so that a test can later replace the
        // cryptogram in place.
        response.tlvs = new TlvList(new ArrayList<>(List.of(new Tlv("9F26", HexUtil.fromHex(cryptogram)))));
        processingData.gpoResponse = response;
        // Each call adds one more 9F24 to the card data, and every test calls card() only once.
        processingData.cardData.tlvs.add(new Tlv("9F24", HexUtil.fromHex(par)));
    }

    private String record(int index) {
        // Returns the data record of the outcome at that position, as hex.
        return HexUtil.toHex(outcomes.get(index).getOutcomeParameters().getDataRecord());
    }

    @Test
    public void decideOutcomeSendsTheOnlineRequestWithItsDataRecord() {
        card(false, "00000000", CRYPTOGRAM, PAR);
        sender.decideOutcome();
        assertEquals(1, outcomes.size());
        assertEquals(OutcomeType.ONLINE_REQUEST, outcomes.get(0).getType());
        assertEquals(UiRequest.MessageIdentifier.AUTHORISING_PLEASE_WAIT,
                outcomes.get(0).getOutcomeParameters().getUiRequestOnOutcome().getMessageIdentifier());
        // The card data opens the record: the cryptogram first, the PAR kept at 29 bytes.
        assertTrue(record(0).startsWith("9F2608" + CRYPTOGRAM));
        assertTrue(record(0).contains("9F241D" + PAR));
        // The terminal data and the status data follow: the AID, then TSI and TVR.
        assertTrue(record(0).contains("9F0607A0000001523010"));
        assertTrue(record(0).contains("9B020000" + "95050000000000"));
    }

    @Test
    public void parOfAnotherLengthIsSentEmptyAndTheCryptogramIsTakenOnce() {
        card(false, "00000000", CRYPTOGRAM, "5001");
        sender.decideOutcome();
        // A two-byte PAR is not copied: the tag is written with length 00 and no value.
        assertTrue(record(0).contains("9F2400"));
        // The GPO cryptogram is changed after the first decision, but the second record still
        // starts with the first cryptogram.
        processingData.gpoResponse.tlvs.tlvs.set(0, new Tlv("9F26", HexUtil.fromHex("AAAAAAAAAAAAAAAA")));
        sender.decideOutcome();
        assertTrue(record(1).startsWith("9F2608" + CRYPTOGRAM));
    }

    @Test
    public void flaggedCandidateTriesAnotherInterfaceOrDeclines() {
        // The reader supports contact chip: another interface.
        card(true, "10000000", CRYPTOGRAM, PAR);
        sender.decideOutcome();
        // It supports neither contact chip nor mag stripe: declined.
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[4]));
        sender.decideOutcome();
        assertEquals(OutcomeType.TRY_ANOTHER_INTERFACE, outcomes.get(0).getType());
        assertEquals(OutcomeType.DECLINED, outcomes.get(1).getType());
        assertEquals(UiRequest.MessageIdentifier.NOT_AUTHORISED,
                outcomes.get(1).getOutcomeParameters().getUiRequestOnOutcome().getMessageIdentifier());
    }

    @Test
    public void offlineOnlyReaderDeclinesUnlessTheCardAsksForAnotherInterface() {
        // With the reader's qualifiers 18000000 the first decision is a decline.
        card(false, "18000000", CRYPTOGRAM, PAR);
        sender.decideOutcome();
        // Adding card qualifiers 9F6C with the value 2000 turns the second decision into a request
        // to try another interface.
        processingData.cardData.tlvs.add(new Tlv("9F6C", HexUtil.fromHex("2000")));
        sender.decideOutcome();
        assertEquals(OutcomeType.DECLINED, outcomes.get(0).getType());
        assertEquals(OutcomeType.TRY_ANOTHER_INTERFACE, outcomes.get(1).getType());
    }

    @Test
    public void nothingIsSentOnceTheProcessingEnded() {
        card(false, "00000000", CRYPTOGRAM, PAR);
        // After cancel, exactly one END_APPLICATION outcome is recorded, and neither decideOutcome
        // nor sendDeclined adds another.
        transaction.cancel();
        sender.decideOutcome();
        sender.sendDeclined();
        assertEquals(1, outcomes.size());
        assertEquals(OutcomeType.END_APPLICATION, outcomes.get(0).getType());
    }
}
