/*
 * Tests three card-data steps, each run through KernelRun against a shared ProcessingData.
 * NotYetEffectiveCheck and ExpiredApplicationCheck each set a TVR byte 2 bit from the date tags
 * 5F25 and 5F24. DataPresenceCheck decides which of the steps after it run. The transaction date
 * is the current time, set once per test instance, so PAST and FUTURE are judged against today.
 */
package com.sdk.restrictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvevik.amount.Amount;
import com.s.db.KernelRun;
import com.s.ec.FlowCallback;
import com.sdk.bytes.ByteInfo;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.Currency;
import java.util.Date;

import org.junit.Test;

public class CardDatesTest {
    private static final byte[] PAST = {0x10, 0x01, 0x01};
    private static final byte[] FUTURE = {(byte) 0x99, 0x12, 0x31};

    private final ProcessingData processingData = new ProcessingData();
    private final KernelRun run = new KernelRun(processingData);

    {
        run.transactionData = new TransactionData(TransactionType.PURCHASE, new Date(), Currency.getInstance("EUR"), new Amount(1.0));
    }

    /**
     * Clears the card TLVs and the target bit first, so an earlier call's tag or bit cannot leak
     * into this one. A null date leaves the tag out, which tests the missing case.
     */
    private boolean bit(ByteInfo.Bit bit, FlowCallback<Object> step, String tag, byte[] date) {
        processingData.cardData.tlvs.clear();
        processingData.getTerminalVerificationResults().getByte2().setBit(bit, false);
        if (date != null) {
            processingData.cardData.tlvs.add(new Tlv(tag, date));
        }
        assertEquals(KernelRun.of("next"), run.run(sdk -> null, step));
        return processingData.getTerminalVerificationResults().getByte2().isBitSet(bit);
    }

    @Test
    public void notYetEffectiveMarksTheTvr() {
        assertTrue(bit(ByteInfo.Bit.SIXTH, new NotYetEffectiveCheck(), "5F25", FUTURE));
        assertFalse(bit(ByteInfo.Bit.SIXTH, new NotYetEffectiveCheck(), "5F25", PAST));
        // A missing effective date leaves the bit clear.
        assertFalse(bit(ByteInfo.Bit.SIXTH, new NotYetEffectiveCheck(), "5F25", null));
    }

    @Test
    public void expiredOrMissingExpirationDateMarksTheTvr() {
        assertTrue(bit(ByteInfo.Bit.SEVENTH, new ExpiredApplicationCheck(), "5F24", PAST));
        assertFalse(bit(ByteInfo.Bit.SEVENTH, new ExpiredApplicationCheck(), "5F24", FUTURE));
        // Unlike the effective date, a missing expiration date sets the bit.
        assertTrue(bit(ByteInfo.Bit.SEVENTH, new ExpiredApplicationCheck(), "5F24", null));
    }

    /**
     * steps is never cleared, so the second assertion shows that the second run added nothing.
     */
    @Test
    public void effectiveDateAndVersionPresentEndTheChecks() {
        StringBuilder steps = new StringBuilder();
        FlowCallback<Object> first = sdk -> { steps.append("first "); sdk.proceed(); };
        FlowCallback<Object> second = sdk -> { steps.append("second "); sdk.proceed(); };
        processingData.cardData.tlvs.add(new Tlv("5F25", PAST));
        // With only 5F25 present, the check skips the step right after it: "first" never runs, but
        // "second" does.
        run.run(sdk -> null, (FlowCallback) new DataPresenceCheck(), first, second);
        assertEquals("second ", steps.toString());
        processingData.cardData.tlvs.add(new Tlv("9F08", new byte[]{0, 2}));
        // With 9F08 also present, neither following step runs, so the string still holds only the
        // first run's entry.
        run.run(sdk -> null, (FlowCallback) new DataPresenceCheck(), first, second);
        assertEquals("second ", steps.toString());
    }
}
