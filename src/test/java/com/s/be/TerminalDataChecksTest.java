/*
 * Checks how PreprocessingStep treats the selected application's FCI. The step proceeds only when
 * the DF name has a value and the proprietary template with its code table and issuer data is
 * present; otherwise the run ends. Each check call reinstalls one candidate and a fresh TTQ on the
 * shared ProcessingData, so the assertions read what the step wrote there.
 */
package com.s.be;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.s.bd.PreprocessingStep;
import com.s.db.KernelRun;
import com.sdk.emv.FciIssuerDataSelect;
import com.sdk.emv.FciTemplate;
import com.sdk.emv.ProprietaryTemplateDataSelect;
import com.sdk.select.SelectApplicationResponseContent;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.List;

import org.junit.Test;

public class TerminalDataChecksTest {
    private final ProcessingData processingData = new ProcessingData();
    private final KernelRun run = new KernelRun(processingData);

    /**
     * The flag goes into the candidate as its seventh argument. The TTQ is reset to 36000000 on
     * every call, so a bit set by an earlier call does not carry over. The step runs with a
     * context provider that returns null.
     */
    private List<Object> check(boolean deferredAuthorization) {
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000009991010", "A0000009991010", "02",
                new Tlv("87"), false, new Tlv("9F29"), deferredAuthorization, false, false, false, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{0x36, 0x00, 0x00, 0x00}));
        return run.run(context -> null, new PreprocessingStep());
    }

    private static SelectApplicationResponseContent selected(Tlv dfName, ProprietaryTemplateDataSelect template) {
        return new SelectApplicationResponseContent(new FciTemplate<>(dfName, template));
    }

    private static ProprietaryTemplateDataSelect template(Tlv codeTable, FciIssuerDataSelect issuerData) {
        return new ProprietaryTemplateDataSelect(null, null, null, codeTable, null, issuerData);
    }

    private static final Tlv CODE_TABLE = new Tlv("9F11", new byte[]{1});
    private static final FciIssuerDataSelect ISSUER_DATA = new FciIssuerDataSelect(new Tlv("9F4D"), new Tlv("9F6E"), List.of());

    @Test
    public void selectedApplicationWithTemplateAndDfNameGoesOn() {
        // even starts true so the last assertion can show that the step clears it.
        processingData.even = true;
        processingData.selectedApplication = selected(new Tlv("84", new byte[]{(byte) 0xA0, 0, 0, 0, (byte) 0x99}),
                template(CODE_TABLE, ISSUER_DATA));
        // The same selection proceeds both times. The online cryptogram bit in the TTQ is set only
        // when the candidate flag is true.
        assertEquals(KernelRun.of("next"), check(false));
        assertFalse(processingData.getTerminalTransactionQualifiers().isOnlineCryptogramRequired());
        assertEquals(KernelRun.of("next"), check(true));
        assertTrue(processingData.getTerminalTransactionQualifiers().isOnlineCryptogramRequired());
        assertFalse(processingData.even);
    }

    @Test
    public void missingTemplateCodeTableIssuerDataDfNameOrSelectionEnds() {
        // Each case leaves out one piece in turn: the template, its code table, its issuer data,
        // the DF name's value, then the whole selection. Each omission alone ends the run.
        processingData.selectedApplication = selected(new Tlv("84", new byte[]{1}), null);
        assertEquals(KernelRun.of(KernelRun.END), check(true));
        processingData.selectedApplication = selected(new Tlv("84", new byte[]{1}), template(null, ISSUER_DATA));
        assertEquals(KernelRun.of(KernelRun.END), check(true));
        processingData.selectedApplication = selected(new Tlv("84", new byte[]{1}), template(CODE_TABLE, null));
        assertEquals(KernelRun.of(KernelRun.END), check(true));
        processingData.selectedApplication = selected(new Tlv("84"), template(CODE_TABLE, ISSUER_DATA));
        assertEquals(KernelRun.of(KernelRun.END), check(true));
        processingData.selectedApplication = null;
        assertEquals(KernelRun.of(KernelRun.END), check(true));
    }
}
