/*
 * Final step of the candidate pipeline. It builds one Candidate from the Combination's read
 * string, the configuration's application identifier and support flags, the kernel id text, and
 * the card's priority and extended selection data. It then appends that Candidate to the
 * Combination's candidate list.
 */
package com.s.ar;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.combination.Combination;
import com.galvevik.stream.Observer;
import com.galvevik.stream.Operator;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ModelAppender implements Operator {
    @Override
    public final void apply(Observer observer, Object input) {
        Combination context = (Combination) input;
        String adfName = context.readContent();
        String applicationIdentifier = context.getConfiguration().getApplicationIdentifier();
        // getText() holds the hex kernel id set by KernelIdStep, so that step must run earlier in
        // the same pipeline.
        String kernelId = context.getText();
        Tlv priorityIndicator = context.getResponse().getCardApplication().getPriority();
        byte[] content = context.getResponse().getExtendedSelection().getContent();
        // True only when the card returned non-empty extended selection data and the Combination
        // reports support. The raw extended selection Tlv is passed through unchanged either way.
        Boolean extendedSelectionSupported = content != null && content.length != 0 && context.extendedSelectionSupported();
        Tlv extendedSelection = context.getResponse().getExtendedSelection();
        boolean deferredAuthorizationSupported = context.getConfiguration().getDeferredAuthorizationSupported();
        boolean dataStorageSupported = context.getConfiguration().getDataStorageSupported();
        boolean extendedLoggingSupported = context.getConfiguration().getExtendedLoggingSupported();
        boolean tearingRecoverySupported = context.getConfiguration().getTearingRecoverySupported();
        List dataContainerReadList = context.getConfiguration().getDataContainerReadList();
        // A null read list becomes an empty list, so Candidate never receives null here.
        List list = dataContainerReadList == null ? CollectionsKt.emptyList() : dataContainerReadList;
        Candidate candidate = new Candidate(adfName,
                applicationIdentifier, kernelId, priorityIndicator, extendedSelectionSupported, extendedSelection,
                deferredAuthorizationSupported, dataStorageSupported, extendedLoggingSupported, tearingRecoverySupported, list);
        (new Object[1])[0] = candidate;
        context.getCandidates().add(candidate);
        // onComplete rather than onNext: the Combination is not passed any further.
        observer.onComplete();
    }
}
