/*
 * Tests UsageControlCheck on the usage-control bytes, the issuer country and the transaction type.
 * Each helper call builds a fresh ProcessingData and feeds a UsageData whose terminal country is
 * "0276". It runs the check expecting "next", requires status byte 1 bit 4, and returns bit five
 * of TVR byte 2. GERMANY equals the terminal code, so it is domestic; {0x08, 0x40} differs, so it
 * is international.
 */
package com.sdk.restrictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.s.db.KernelRun;
import com.sdk.bytes.ByteInfo;
import com.sdk.usagecontrol.UsageControl;
import com.sdk.usagecontrol.UsageData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.junit.Test;

public class UsageControlCheckTest {
    private static final byte[] GERMANY = {0x02, 0x76};

    /**
     * Not final: the helper replaces it on each call, and the last test reads the one the helper
     * left behind.
     */
    private ProcessingData processingData;

    /** Runs the check; true when it marks the requested service not allowed. */
    private boolean notAllowed(int auc1, int auc2, byte[] issuerCountry, TransactionType type) {
        processingData = new ProcessingData();
        UsageData data = new UsageData(new UsageControl(new byte[]{(byte) auc1, (byte) auc2}), issuerCountry, "0276", type);
        assertEquals(KernelRun.of("next"), new KernelRun(processingData).run(sdk -> data, new UsageControlCheck()));
        // Status byte 1 bit 4 must be set after every run, whether the service is allowed or not.
        assertTrue(processingData.statusData.getByte1().isBitSet(ByteInfo.Bit.FOURTH));
        return processingData.getTerminalVerificationResults().getByte2().isBitSet(ByteInfo.Bit.FIFTH);
    }

    @Test
    public void purchaseNeedsGoodsOrServicesForItsDomain() {
        // Domestic goods (b6) and valid at terminals (b1).
        assertFalse(notAllowed(0x21, 0, GERMANY, TransactionType.PURCHASE));
        // The same bytes abroad: only domestic goods is set, so the purchase is refused.
        assertTrue(notAllowed(0x21, 0, new byte[]{0x08, 0x40}, TransactionType.PURCHASE));
        // International services (b3).
        assertFalse(notAllowed(0x05, 0, new byte[]{0x08, 0x40}, TransactionType.PURCHASE));
    }

    @Test
    public void cashbackNeedsCashbackForItsDomain() {
        // Byte 1 holds only b1 (0x01), so cashback here depends on byte 2. 0x80 allows it at home
        // but not abroad, and 0x40 allows it abroad.
        assertFalse(notAllowed(0x01, 0x80, GERMANY, TransactionType.PURCHASE_WITH_CASHBACK));
        assertTrue(notAllowed(0x01, 0x80, new byte[]{0x08, 0x40}, TransactionType.PURCHASE_WITH_CASHBACK));
        assertFalse(notAllowed(0x01, 0x40, new byte[]{0x08, 0x40}, TransactionType.PURCHASE_WITH_CASHBACK));
    }

    @Test
    public void notValidAtTerminalsIsNotAllowed() {
        // 0x20 has domestic goods but lacks b1, so even a domestic purchase is refused.
        assertTrue(notAllowed(0x20, 0, GERMANY, TransactionType.PURCHASE));
    }

    @Test
    public void missingUsageControlOrIssuerCountryIsFlagged() {
        // A missing issuer country sets no TVR bit but marks usage control as unchecked.
        assertFalse(notAllowed(0x01, 0, null, TransactionType.PURCHASE));
        assertTrue(processingData.usageControlUnchecked);
        // Fresh data, so the flag read below can only come from the null usage control.
        processingData = new ProcessingData();
        UsageData data = new UsageData(new UsageControl(null), GERMANY, "0276", TransactionType.PURCHASE);
        new KernelRun(processingData).run(sdk -> data, new UsageControlCheck());
        assertTrue(processingData.usageControlUnchecked);
    }
}
