/*
 * Acts as a flow step that runs a sub-flow whose data object comes from OptionalFeatureResolver.
 * The feature check comes first and can end the flow early. Setup then follows, then storage,
 * logging and tearing-recovery steps, in attach order.
 */
package com.sdk.flow;

import com.sdk.checks.DataStorageStep;
import com.sdk.checks.TearingRecoveryStep;
import com.sdk.checks.FeatureCheckStep;
import com.sdk.checks.FeatureSetupStep;
import com.sdk.checks.LoggingStep;
import com.s.ec.FlowCallback;
import com.s.ec.ContextObservable;
import com.s.ec.SdkContext;
import com.sdk.feature.OptionalFeatureData;
import com.sdk.feature.OptionalFeatureResolver;
import com.galvevik.stream.Observer;

public final class SessionStep implements FlowCallback<Object> {
    SessionStep() {
    }

    @Override
    public final void apply(Observer observer, SdkContext t) { TimerUtil.dispatch(this, observer, t); }

    @Override
    public final void execute(SdkContext context) {
        // A fresh resolver and pipeline are built on every execute, so no step state carries over
        // between runs.
        OptionalFeatureResolver resolver = new OptionalFeatureResolver();
        ContextObservable<OptionalFeatureData> pipeline = new ContextObservable<>();
        // Placed first so the flow can complete before setup when no optional feature is
        // supported.
        pipeline.attach(new FeatureCheckStep());
        pipeline.attach(new FeatureSetupStep());
        pipeline.attach(new DataStorageStep());
        pipeline.attach(new LoggingStep());
        pipeline.attach(new TearingRecoveryStep());
        context.startFlow(resolver, pipeline);
    }
}
