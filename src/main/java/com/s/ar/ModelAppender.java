package com.s.ar;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.candidate.CandidateContext;
import com.galvevik.stream.Observer;
import com.s.pipeline.Step;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Last pipeline step: builds one candidate from the entry and combination and appends it to the
 * shared list.
 */
public final class ModelAppender implements Step {
    @Override // com.s.pipeline.Step
    public final void process(Observer observer, Object obj) {
        CandidateContext context = (CandidateContext) obj;
        String adfName = context.getAdfName();
        String applicationIdentifier = context.combination.getApplicationIdentifier();
        String applicationLabel = context.getApplicationLabel();
        Tlv priorityIndicator = context.entry.applicationInfo.priorityIndicator;
        byte[] content = context.entry.extendedSelection.getContent();
        // Counts as supported only when the entry carries non-empty extended selection content and
        // the context reports support.
        Boolean extendedSelectionSupported = content != null && content.length != 0 && context.supportsExtendedSelection();
        Tlv extendedSelection = context.entry.extendedSelection;
        boolean deferredAuthorizationSupported = context.combination.getDeferredAuthorizationSupported();
        boolean dataStorageSupported = context.combination.getDataStorageSupported();
        boolean extendedLoggingSupported = context.combination.getExtendedLoggingSupported();
        boolean tearingRecoverySupported = context.combination.getTearingRecoverySupported();
        List dataContainerReadList = context.combination.getDataContainerReadList();
        // A null read list becomes an empty one, so the candidate always gets a list.
        List list = dataContainerReadList == null ? CollectionsKt.emptyList() : dataContainerReadList;
        com.talrolio.mpos.sdk.cardreader.entrypoint.model.As create = new com.talrolio.mpos.sdk.cardreader.entrypoint.model.As(adfName,
                applicationIdentifier, applicationLabel, priorityIndicator, extendedSelectionSupported, extendedSelection,
                deferredAuthorizationSupported, dataStorageSupported, extendedLoggingSupported, tearingRecoverySupported, list);
        (new Object[1])[0] = create;
        // context.candidates is the list that buildCandidates returns, so appending here is what
        // puts the candidate in the result.
        context.candidates.add(create);
        // Ends the pipeline for this entry and combination pair.
        observer.onComplete();
    }
}
