package com.s.be;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.payment.model.ProcessingRecord;
import com.payment.model.TerminalDataMapper;
import com.s.db.KernelRun;
import com.s.ec.DataResolver;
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

    @SuppressWarnings("unchecked")
    private List<Object> check(boolean deferredAuthorization) {
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000009991010", "A0000009991010", "02",
                new Tlv("87"), false, new Tlv("9F29"), deferredAuthorization, false, false, false, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{0x36, 0x00, 0x00, 0x00}));
        return run.run((DataResolver<ProcessingRecord>) (DataResolver) new TerminalDataMapper(),
                new RequiredValueCheck(), new TlvContentCheck(), new OnlineCryptogramEnabler());
    }

    private static SelectApplicationResponseContent selected(Tlv dfName, ProprietaryTemplateDataSelect template) {
        return new SelectApplicationResponseContent(new FciTemplate<>(dfName, template));
    }

    @Test
    public void selectedApplicationWithTemplateAndDfNameGoesOn() {
        processingData.selectedApplication = selected(new Tlv("84", new byte[]{(byte) 0xA0, 0, 0, 0, (byte) 0x99}),
                new ProprietaryTemplateDataSelect(null, null, null, null, null, null));
        assertEquals(KernelRun.of("next"), check(false));
        assertFalse(processingData.and().isOnlineCryptogramRequired());
        assertEquals(KernelRun.of("next"), check(true));
        assertTrue(processingData.and().isOnlineCryptogramRequired());
    }

    @Test
    public void missingTemplateDfNameOrSelectionEnds() {
        processingData.selectedApplication = selected(new Tlv("84", new byte[]{1}), null);
        assertEquals(KernelRun.of(KernelRun.END), check(true));
        processingData.selectedApplication = selected(new Tlv("84"), new ProprietaryTemplateDataSelect(null, null, null, null, null, null));
        assertEquals(KernelRun.of(KernelRun.END), check(true));
        processingData.selectedApplication = null;
        assertEquals(KernelRun.of(KernelRun.END), check(true));
    }
}
