/*
 * Runs the optional-feature sub-flow for one candidate whose three feature flags are set by the
 * arguments, and records which steps are reached. run() makes that candidate current and starts a
 * nested flow resolved by OptionalFeatureResolver. The nested flow goes through the four feature
 * steps and then a recording step; after it, the outer flow runs its "after" callback. When the
 * candidate supports no feature, the nested flow stops before its recording step but the outer
 * flow still reaches "after".
 */
package com.sdk.checks;

import static org.junit.Assert.assertEquals;

import com.s.context.ProcessingContext;
import com.s.ec.ContextObservable;
import com.s.ec.FlowCallback;
import com.s.ec.ProcessingContextImpl;
import com.sdk.feature.OptionalFeatureData;
import com.sdk.feature.OptionalFeatureResolver;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OptionalFeaturesTest {
    private final List<String> steps = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();

    /**
     * steps and processingData are fields, so they hold what a single run() call leaves behind for
     * the test's assertions.
     */
    private void run(boolean dataStorage, boolean extendedLogging, boolean tearingRecovery) {
        // The three arguments fill the candidate's data storage, extended logging and tearing
        // recovery positions, in that order.
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000009991010", "A0000009991010", "02",
                new Tlv("87"), false, new Tlv("9F29"), false, dataStorage, extendedLogging, tearingRecovery, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        processingData.candidates = candidates;
        // This step would add "features" and proceed if the four feature steps let the flow reach
        // it.
        FlowCallback<OptionalFeatureData> inner = sdk -> {
            steps.add("features");
            sdk.proceed();
        };
        FlowCallback<ProcessingContext> features = sdk -> sdk.startFlow(new OptionalFeatureResolver(),
                new ContextObservable<OptionalFeatureData>().attach(new FeatureCheckStep()).attach(new DataStorageStep())
                        .attach(new TearingRecoveryStep()).attach(new LoggingStep()).attach(inner));
        FlowCallback<ProcessingContext> after = sdk -> steps.add("after");
        new ProcessingContextImpl(null, null, null, processingData, null, null, null, null, null)
                .run(new ContextObservable<ProcessingContext>().attach(features).attach(after));
    }

    @Test
    public void endsTheFeatureFlowWhenTheCandidateSupportsNone() {
        run(false, false, false);
        // "features" is missing, so the nested flow ended early, yet the outer flow still went on
        // to "after".
        assertEquals(List.of("after"), steps);
    }
}
