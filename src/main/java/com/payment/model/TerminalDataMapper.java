package com.payment.model;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.fci.FciData;
import com.sdk.fci.FciEntry;
import com.sdk.fci.FciProprietaryTemplate;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.sdk.selection.SelectionResult;

public final class TerminalDataMapper implements DataResolver {
    @Override
    public final Object resolve(SdkContext context) {
        SelectionResult selectionResult = context.getProcessingData().selectionResult;
        FciData fciData;
        // With no selection result or no FCI data, an empty TerminalData is returned, never null.
        if (selectionResult == null || (fciData = selectionResult.fciData) == null) {
            return new TerminalData();
        }
        Tlv tlv = fciData.tlv;
        FciProprietaryTemplate template = (FciProprietaryTemplate) fciData.fciProprietaryTemplate;
        FciEntry entry;
        Tlv entryTlv;
        // A missing template or entry leaves entryTlv null; secondaryTlv is likewise null without
        // a template.
        if (template != null && (entry = template.entry) != null) {
            entryTlv = entry.tlv;
        } else {
            entryTlv = null;
        }
        Tlv secondaryTlv = template != null ? template.secondaryTlv : null;
        Candidate candidate = context.getProcessingData().entryPointData.candidate;
        // No candidate counts as not preferred; entryPointData itself must be non-null.
        boolean preferred = candidate != null ? candidate.isPreferred() : false;
        return new TerminalData(tlv, template, entryTlv, secondaryTlv, preferred);
    }
}
