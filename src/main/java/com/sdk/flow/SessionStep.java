package com.sdk.flow;

import com.sdk.checks.ComplianceStep;
import com.sdk.checks.EnvironmentsStep;
import com.sdk.checks.FeatureCheckStep;
import com.sdk.checks.FeatureSetupStep;
import com.sdk.checks.LoggingStep;
import com.s.ec.FlowCallback;
import com.sdk.core.Pipeline;
import com.s.ec.SdkContext;
import com.sdk.features.FeatureResolver;
import com.galvevik.stream.Observer;

public final class SessionStep implements FlowCallback {
    SessionStep() {
    }

    @Override
    public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    @Override
    public final void execute(SdkContext context) {
        FeatureResolver resolver = new FeatureResolver();
        Pipeline pipeline = new Pipeline();
        pipeline.add(new FeatureCheckStep());
        pipeline.add(new FeatureSetupStep());
        pipeline.add(new ComplianceStep());
        pipeline.add(new LoggingStep());
        pipeline.add(new EnvironmentsStep());
        context.resolve(resolver, pipeline);
    }
}
