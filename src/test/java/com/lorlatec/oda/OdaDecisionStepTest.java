package com.lorlatec.oda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvevik.amount.Amount;
import com.galvevik.gpo.TlvList;
import com.galvevik.gpo.TlvResponse;
import com.gardatia.cryptogram.CryptogramData;
import com.lorlatec.transaction.TransactionParameters;
import com.s.db.KernelRun;
import com.s.du.HexUtil;
import com.s.ec.ConstantProvider;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.junit.Test;

/**
 * Which checks follow the GPO: the card data checks of a card without ODA, the cryptogram check
 * of the ODA path, or the end of the application when no GPO answer came.
 */
public class OdaDecisionStepTest {
    private ProcessingData data;

    private List<Object> decide(int cid, boolean odaForOnline, boolean ctqBit, String... gpo) {
        data = new ProcessingData();
        data.setCryptogramData(new CryptogramData((byte) cid));
        if (gpo.length > 0) {
            List<Tlv> tlvs = new ArrayList<>();
            for (int i = 0; i < gpo.length; i += 2) {
                tlvs.add(new Tlv(gpo[i], HexUtil.fromHex(gpo[i + 1])));
            }
            TlvResponse response = new TlvResponse();
            response.tlvs = new TlvList(tlvs);
            data.gpoResponse = response;
        }
        TransactionParameters parameters = new TransactionParameters(
                new TerminalTransactionQualifiers(HexUtil.fromHex(odaForOnline ? "21000000" : "20000000")),
                new Amount(1.0), new Amount(0.0), "0840", Currency.getInstance("USD"), "251231",
                TransactionType.PURCHASE, new byte[4], ctqBit);
        return new KernelRun(data).run(new ConstantProvider<>(parameters), new OdaDecisionStep());
    }

    private static final String[] CARD = {"94", "08010100", "57", "4761739001010010D22120", "5F34", "01",
            "5F25", "220101", "9F08", "0002"};

    private static String[] card(String... more) {
        String[] all = new String[CARD.length + more.length];
        System.arraycopy(CARD, 0, all, 0, CARD.length);
        System.arraycopy(more, 0, all, CARD.length, more.length);
        return all;
    }

    @Test
    public void cardWithoutOdaGetsTheCardDataChecksTheOdaPathTheCryptogramCheck() {
        // ARQC with its cryptogram: the card data checks pass and complete the card data.
        assertEquals(KernelRun.of("next"), decide(0x80, false, false, card("9F26", "0102030405060708")));
        assertTrue(data.details().getCompleted());
        // Without the cryptogram those checks end the application ...
        assertEquals(KernelRun.of(KernelRun.END), decide(0x80, false, false, card()));
        // ... while the ODA path (TC, the CTQ bit, or an online ODA with the cryptogram inside the
        // SDAD) checks that no plain cryptogram came.
        assertEquals(KernelRun.of("next"), decide(0x40, false, false, card()));
        assertFalse(data.details().getCompleted());
        assertEquals(KernelRun.of("next"), decide(0x80, false, true, card()));
        assertEquals(KernelRun.of("next"), decide(0x80, true, false, card()));
        assertEquals(KernelRun.of(KernelRun.END), decide(0x40, false, false, card("9F26", "0102030405060708")));
    }

    @Test
    public void theCardDataChecksRunInOrderAndAnAflNotAMultipleOfFourEndsTheApplicationLast() {
        String[] card = card("9F26", "0102030405060708");
        card[1] = "080101";
        assertEquals(KernelRun.of(KernelRun.END), decide(0x80, false, false, card));
        // The verification result step completed the card data before the AFL length check ended it.
        assertTrue(data.details().getCompleted());
        assertTrue(data.details().getStarted());
    }

    @Test
    public void noGpoAnswerEndsTheApplication() {
        assertEquals(KernelRun.of(KernelRun.END), decide(0x40, false, false));
        assertEquals(KernelRun.of(KernelRun.END), decide(0x80, true, false));
    }
}
