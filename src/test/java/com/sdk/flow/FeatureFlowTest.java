/*
 * Runs FeatureFlow as the first callback of a processing context. The candidate has all three
 * optional features set, and the selected application is parsed from a select response whose FCI
 * holds a three-byte 9F7D value. The test checks that a feature model is stored, that none of the
 * three active flags is set, and that control passes to the next callback.
 */
package com.sdk.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.s.context.ProcessingContext;
import com.s.du.HexUtil;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.sdk.select.SelectResponseParser;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FeatureFlowTest {

    @Test
    @SuppressWarnings("unchecked")
    public void featureFlowTakesTheCardFeatureDescriptorAndGoesOn() {
        ProcessingData processingData = new ProcessingData();
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06",
                new Tlv("87"), false, new Tlv("9F29"), false, true, true, true, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        // The selected application's FCI carries a three-byte card feature descriptor. A longer one
        // names its feature bits through a hidden string table, which is empty in this copy.
        processingData.selectedApplication = new SelectResponseParser().parseSelectResponse(
                HexUtil.fromHex("6F148407A0000001523010A509BF0C069F7D03070801"));
        List<String> trail = new ArrayList<>();
        FlowCallback<ProcessingContext> after = sdk -> trail.add("after");
        new ProcessingContextImpl(null, null, null, processingData, null, null, null, null, null)
                .run(new ContextObservable<ProcessingContext>().attach((FlowCallback) new FeatureFlow()).attach(after));
        assertNotNull(processingData.getFeatureModel());
        // The candidate sets all three feature booleans, yet the flow leaves all three active
        // flags false.
        assertFalse(processingData.dataStorageActive || processingData.loggingActive || processingData.tearingRecoveryActive);
        assertEquals(List.of("after"), trail);
    }
}
