/*
 * Runs TransactionDataResolver inside a KernelRun built from card data, reader configuration and
 * transaction data, and checks the TransactionParameters it passes to the callback. The callback
 * stores the parameters and calls proceed, after which run is expected to return
 * KernelRun.of("next"). The test then reads the amounts, country code, currency, date and type
 * from the parameters' toString, along with the online PIN flag.
 */
package com.sdk.txdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvevik.amount.Amount;
import com.lorlatec.transaction.TransactionParameters;
import com.s.db.KernelRun;
import com.s.ec.DataResolver;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class TransactionDataTest {
    @Test
    @SuppressWarnings("unchecked")
    public void noCashbackGivesZeroAndTheDateIsShort() {
        ProcessingData processingData = new ProcessingData();
        // This is the only card tag given; with it the test expects getOnlinePinRequired to be
        // true.
        processingData.cardData.tlvs.add(new Tlv("9F6C", new byte[]{(byte) 0x80, 0x00}));
        KernelRun run = new KernelRun(processingData);
        run.config = new ReaderConfiguration(List.of(), new TerminalConfiguration("0276", null, null, null, null, List.of(), null, null, null, null));
        // GregorianCalendar months start at zero, so 11 is the twelfth month. The expected
        // transactionDate shows the date as a two-digit year, month and day.
        run.transactionData = new TransactionData(TransactionType.PURCHASE,
                new GregorianCalendar(2025, 11, 31).getTime(), Currency.getInstance("EUR"), new Amount(60.0));
        List<TransactionParameters> resolved = new ArrayList<>();

        // The resolver is cast through the raw DataResolver type to fit the generic parameter,
        // which is why unchecked warnings are suppressed.
        assertEquals(KernelRun.of("next"), run.run((DataResolver<TransactionParameters>) (DataResolver) new TransactionDataResolver(),
                sdk -> { resolved.add(sdk.getData()); sdk.proceed(); }));

        TransactionParameters parameters = resolved.get(0);
        String fields = parameters.toString();
        // otherAmount is expected to be 0.0 because no cashback amount is set. Passing fields as
        // the message prints the whole string when the check fails.
        assertTrue(fields, fields.contains("amount=60.0, otherAmount=0.0, countryCode=0276, currency=EUR, transactionDate=251231, transactionType=PURCHASE"));
        assertTrue(parameters.getOnlinePinRequired());
    }
}
