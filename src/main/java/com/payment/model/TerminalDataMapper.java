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
        Tlv dfName = fciData.getDfName();
        ProprietaryTemplateDataSelect template = fciData.getFciProprietaryTemplate();
        FciIssuerDataSelect issuerData;
        Tlv logEntry;
        // A missing template or issuer data leaves logEntry null; issuerCodeTableIndex is likewise null
        // without a template.
        if (template != null && (issuerData = template.getIssuerData()) != null) {
            logEntry = issuerData.getLogEntry();
        } else {
            logEntry = null;
        }
        Tlv issuerCodeTableIndex = template != null ? template.getIssuerCodeTableIndex() : null;
        Candidate candidate = context.getProcessingData().candidates.currentCandidate;
        // No candidate counts as no deferred authorization; the candidate list itself must be non-null.
        boolean deferredAuthorization = candidate != null ? candidate.getDeferredAuthorizationSupported() : false;
        return new ProcessingRecord(dfName, template, logEntry, issuerCodeTableIndex, deferredAuthorization);
    }
}
