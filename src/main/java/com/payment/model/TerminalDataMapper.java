package com.payment.model;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.emv.FciTemplate;
import com.sdk.emv.FciIssuerDataSelect;
import com.sdk.emv.ProprietaryTemplateDataSelect;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.sdk.select.SelectApplicationResponseContent;

public final class TerminalDataMapper implements DataResolver {
    @Override
    public final Object resolve(SdkContext context) {
        SelectApplicationResponseContent selectionResult = context.getProcessingData().selectedApplication;
        FciTemplate<ProprietaryTemplateDataSelect> fciData;
        // With no selection result or no FCI data, an empty ProcessingRecord is returned, never null.
        if (selectionResult == null || (fciData = selectionResult.content) == null) {
            return new ProcessingRecord();
        }
        Tlv tlv = fciData.getDfName();
        ProprietaryTemplateDataSelect template = fciData.getFciProprietaryTemplate();
        FciIssuerDataSelect entry;
        Tlv entryTlv;
        // A missing template or entry leaves entryTlv null; secondaryTlv is likewise null without
        // a template.
        if (template != null && (entry = template.getIssuerData()) != null) {
            entryTlv = entry.getLogEntry();
        } else {
            entryTlv = null;
        }
        Tlv secondaryTlv = template != null ? template.getProcessingOptions() : null;
        Candidate candidate = context.getProcessingData().candidates.currentCandidate;
        // No candidate counts as not preferred; the candidate list itself must be non-null.
        boolean preferred = candidate != null ? candidate.getDeferredAuthorizationSupported() : false;
        return new ProcessingRecord(tlv, template, entryTlv, secondaryTlv, preferred);
    }
}
