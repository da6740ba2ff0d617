/*
 * Checks that SessionContextProvider, run through KernelRun on given processing data, yields a
 * SessionContext whose transactionQualifiers field is the same TTQ object that was set on that
 * data. It is compared by identity, not by content.
 */
package com.sdk.preferences;

import static org.junit.Assert.assertSame;

import com.s.bg.SessionContext;
import com.s.db.KernelRun;
import com.s.ec.FlowCallback;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SessionContextProviderTest {
    @Test
    public void sessionContextHoldsTheQualifiersInForce() {
        ProcessingData processingData = new ProcessingData();
        TerminalTransactionQualifiers qualifiers = new TerminalTransactionQualifiers(new byte[]{0x36, 0x40, 0, 0});
        processingData.setTerminalTransactionQualifiers(qualifiers);
        List<Object> resolved = new ArrayList<>();
        // The callback only collects the data it receives, so the provider's result can be
        // examined after the run.
        new KernelRun(processingData).run(new SessionContextProvider(), (FlowCallback<Object>) context -> resolved.add(context.getData()));

        assertSame(qualifiers, ((SessionContext) resolved.get(0)).transactionQualifiers);
    }
}
