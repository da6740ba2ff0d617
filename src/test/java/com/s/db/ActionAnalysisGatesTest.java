/*
 * Tests four action-analysis gate steps, each of which either ends with an outcome type or passes
 * control on ("next"). Each case runs one gate alone, behind a lambda resolver that returns fixed
 * EmvTerminalActionAnalysisData flags, and compares the recorded events. The KernelRun and its
 * processingData are fields, so a terminal qualifier set partway through a test applies to every
 * later case in that test.
 */
package com.s.db;

import static org.junit.Assert.assertEquals;

import com.gardatia.terminalaction.EmvTerminalActionAnalysisData;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.junit.Test;

public class ActionAnalysisGatesTest {
    private final KernelRun run = new KernelRun(new ProcessingData());

    /**
     * Fills the first seven flags in the order of the parameter names and leaves the other seven
     * false.
     */
    private static EmvTerminalActionAnalysisData data(boolean aac, boolean pidLimit, boolean odaNotPerformed, boolean cdaFailed,
                                                      boolean tc, boolean switchIfOdaFailed, boolean onlineIfCdaFailed) {
        return new EmvTerminalActionAnalysisData(aac, pidLimit, odaNotPerformed, cdaFailed, tc, switchIfOdaFailed,
                onlineIfCdaFailed, false, false, false, false, false, false, false);
    }

    /**
     * Sets flag 8 and flags 11 to 14 from the arguments; flags 1 to 7, 9 and 10 stay false.
     */
    private static EmvTerminalActionAnalysisData restrictions(boolean serviceNotAllowed, boolean expired, boolean declineIfExpired,
                                                              boolean onlineIfExpired, boolean notEffective) {
        return new EmvTerminalActionAnalysisData(false, false, false, false, false, false, false, serviceNotAllowed,
                false, false, expired, declineIfExpired, onlineIfExpired, notEffective);
    }

    @Test
    public void aacDeclinesUnlessOnlyThePidLimitWasReached() {
        // An AAC alone declines.
        assertEquals(KernelRun.of(OutcomeType.DECLINED), run.run(sdk -> data(true, false, false, false, false, false, false), new ActionAnalysisGate()));
        // The PID limit sends the card to another interface, which a contactless-only reader lacks.
        assertEquals(KernelRun.of(OutcomeType.DECLINED), run.run(sdk -> data(true, true, false, false, false, false, false), new ActionAnalysisGate()));
        // From here TTQ byte 1 is 0x10. With that set, an AAC whose only other flag is the PID
        // limit turns into TRY_ANOTHER_INTERFACE instead of DECLINED.
        run.processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{0x10, 0, 0, 0}));
        assertEquals(KernelRun.of(OutcomeType.TRY_ANOTHER_INTERFACE),
                run.run(sdk -> data(true, true, false, false, false, false, false), new ActionAnalysisGate()));
        // A CDA failure alongside the PID limit still declines, so the switch applies only when
        // the PID limit is the sole reason.
        assertEquals(KernelRun.of(OutcomeType.DECLINED), run.run(sdk -> data(true, true, false, true, false, false, false), new ActionAnalysisGate()));
        // Without an AAC the gate passes control on, even with the PID limit set.
        assertEquals(KernelRun.of("next"), run.run(sdk -> data(false, true, false, false, false, false, false), new ActionAnalysisGate()));
    }

    @Test
    public void tcAfterFailedOdaSwitchesInterfaceOrGoesOnline() {
        // TTQ byte 1 is set before any TcCheck case runs.
        run.processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{0x10, 0, 0, 0}));
        // A TC without a failed or missing ODA passes control on, even though both the switch and
        // online flags are set.
        assertEquals(KernelRun.of("next"), run.run(sdk -> data(false, false, false, false, true, true, true), new TcCheck()));
        // Missing ODA with the switch flag set gives TRY_ANOTHER_INTERFACE.
        assertEquals(KernelRun.of(OutcomeType.TRY_ANOTHER_INTERFACE), run.run(sdk -> data(false, false, true, false, true, true, true), new TcCheck()));
        // A CDA failure with the online flag set and the switch flag clear gives ONLINE_REQUEST.
        // With both flags clear, as in the next case, the gate passes control on.
        assertEquals(KernelRun.of(OutcomeType.ONLINE_REQUEST), run.run(sdk -> data(false, false, false, true, true, false, true), new TcCheck()));
        assertEquals(KernelRun.of("next"), run.run(sdk -> data(false, false, false, true, true, false, false), new TcCheck()));
    }

    @Test
    public void restrictionsExpiryAndEffectiveDate() {
        // A service not allowed declines, and with no restriction set the gate passes control on.
        assertEquals(KernelRun.of(OutcomeType.DECLINED), run.run(sdk -> restrictions(true, false, false, false, false), new RestrictionCheck()));
        assertEquals(KernelRun.of("next"), run.run(sdk -> restrictions(false, false, false, false, false), new RestrictionCheck()));
        // For an expired card, decline-if-expired wins over online-if-expired. Online-if-expired
        // alone gives ONLINE_REQUEST, and expiry with neither flag passes control on.
        assertEquals(KernelRun.of(OutcomeType.DECLINED), run.run(sdk -> restrictions(false, true, true, true, false), new ExpiryCheck()));
        assertEquals(KernelRun.of(OutcomeType.ONLINE_REQUEST), run.run(sdk -> restrictions(false, true, false, true, false), new ExpiryCheck()));
        assertEquals(KernelRun.of("next"), run.run(sdk -> restrictions(false, true, false, false, false), new ExpiryCheck()));
        // A card that is not yet effective gives ONLINE_REQUEST.
        assertEquals(KernelRun.of(OutcomeType.ONLINE_REQUEST), run.run(sdk -> restrictions(false, false, false, false, true), new EffectiveDateCheck()));
    }
}
