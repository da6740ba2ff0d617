/*
 * Drives one contactless purchase end to end against a ContactlessCard whose FCI, processing
 * options answer and records come from system properties or the constants below, and prints every
 * command APDU and the final outcome. The card is wrapped in a CardReader, and a reader
 * configuration and a purchase are built. The ProcessingData is seeded with one candidate and a
 * random unpredictable number. The context first runs pre-processing and candidate selection as
 * one flow. DpasClKernelStep then executes on that same context, so the kernel continues on the
 * application the selection chose.
 */
package com.s.at;

import com.galvevik.amount.Amount;
import com.galvevik.reader.CardReader;
import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ec.ContextObservable;
import com.s.ec.ProcessingContextImpl;
import com.sdk.preprocess.PreProcessing;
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
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.junit.Test;

import java.security.SecureRandom;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import standin.ContactlessCard;

/**
 * A contactless transaction through DpasClKernelStep on the card stand-in; prints the APDUs sent and the outcome:
 * mvn -q test -Dtest=KernelExample [-Damount=12.50] [-Daid=A0000001523010] [-Dfci=6F...] [-Dgpo=77...] [-Drecords=1:1=70...,2:1=70...]
 * Without card files it runs a small default card. Pre-processing runs on the reader configuration and the
 * reader's SELECT picks the application; the context gets only what the blocked entry point would hand on:
 * the candidate from the PPSE and the unpredictable number.
 */
public class KernelExample {
    private static final String PDOL = "9F66049F02065F2A029F3704";
    /**
     * The PDOL constant forms the tail of the FCI the card answers SELECT with.
     */
    private static final String FCI = "6F1A8407A0000001523010A50F9F380C" + PDOL;
    /** An ARQC; AIP, AFL (SFI 1 record 1), ATC, cryptogram, CID, IAD, CTQ (consumer device CVM performed), track 2. */
    private static final String GPO = "7746" + "82021980" + "940408010100" + "9F36020001" + "9F26081122334455667788"
            + "9F270180" + "9F10020110" + "9F71020000" + "9F6C020010" + "57084761739001010010" + "5F340101"
            + "5F2503250101" + "9F08020001";
    /**
     * Each entry holds two numbers and the record's hex data, in the form the loop below splits.
     */
    private static final String RECORDS = "1:1=70105F24033012319F0702FF005F28020276";

    @Test
    public void run() {
        String aid = System.getProperty("aid", "A0000001523010");
        ContactlessCard card = new ContactlessCard().file(aid, System.getProperty("fci", FCI))
                .processingOptions(System.getProperty("gpo", GPO));
        // Each comma-separated entry is split on ':' and '=' into three parts, so "1:1=70..."
        // gives 1, 1 and the hex data. An entry missing a part throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        for (String record : System.getProperty("records", RECORDS).split(",")) {
            String[] at = record.split("[:=]");
            card.record(Integer.parseInt(at[0]), Integer.parseInt(at[1]), at[2]);
        }
        // Every request is printed before the card answers it, so the output lists the APDUs in
        // the order they are sent.
        CardReader reader = KernelRun.reader(request -> {
            System.out.println("sent: " + request.toHexString());
            return card.execute(request);
        });
        // The combination uses the same AID and "06" as the candidate below. Its three amounts and
        // its TTQ are fixed here and are not taken from properties.
        CombinationConfiguration combination = new CombinationConfiguration(aid, "06", new EntryPointConfigurationData(null, null,
                null, new Amount(100.0), new Amount(50.0), new Amount(50.0), null,
                new TerminalTransactionQualifiers(HexUtil.fromHex("20004000")), null), false, false, false, false, null);
        ReaderConfiguration configuration = new ReaderConfiguration(List.of(new TransactionTypeConfiguration(TransactionType.PURCHASE,
                List.of(combination))), new TerminalConfiguration("0276", new TerminalCapabilitiesQualifiers(new byte[]{0x00, 0x08, 0x00}),
                null, null, null, List.of(), null, null, null, null));
        // The amount property is parsed as a double, so -Damount=12.50 gives 12.5 and the default
        // gives 1.0. A non-numeric value throws NumberFormatException before any APDU is sent.
        TransactionData purchase = new TransactionData(TransactionType.PURCHASE, new Date(), Currency.getInstance("EUR"),
                new Amount(Double.parseDouble(System.getProperty("amount", "1.00"))));

        ProcessingData data = new ProcessingData();
        // Only one candidate is offered, built from the same AID as the card's file, so selection
        // has a single application to pick.
        data.candidates = new CandidateList(List.of(new Candidate(aid, aid, "06", new Tlv("87"), false, new Tlv("9F29"),
                false, false, false, false, List.of())));
        // Four fresh random bytes on each run, so repeated runs do not send the same unpredictable
        // number.
        byte[] unpredictableNumber = new byte[4];
        new SecureRandom().nextBytes(unpredictableNumber);
        data.setUnpredictableNumber(unpredictableNumber);
        // The outcome printer handles absent outcome parameters by printing only the type, and an
        // absent data record by printing "none".
        ProcessingContextImpl context = new ProcessingContextImpl(configuration, purchase, null, data, new KernelRun.Recording(outcome -> {
            OutcomeParameters parameters = outcome.getOutcomeParameters();
            System.out.println("outcome: " + outcome.getType() + (parameters == null ? "" : ", CVM " + parameters.getCardholderVerificationMethod()
                    + ", data record " + (parameters.getDataRecord() == null ? "none" : HexUtil.toHex(parameters.getDataRecord()))));
        }), null, null, KernelRun.JOBS, reader);
        // This flow runs before the kernel step, so the selection it performs through the reader
        // happens first. The kernel step then works on the same context and ProcessingData.
        context.run(new ContextObservable<ProcessingContext>().attach(new PreProcessing()).attach(new CandidateSelect()));
        new DpasClKernelStep().execute(context);
    }
}
