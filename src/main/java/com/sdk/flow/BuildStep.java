package com.sdk.flow;

import com.sdk.checks.CompletionStep;
import com.s.ec.FlowCallback;
import com.sdk.core.Pipeline;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;

public final class BuildStep implements FlowCallback {
    BuildStep() {
    }

    @Override
    public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    @Override
    public final void execute(SdkContext context) {
        Pipeline pipeline = new Pipeline();
        CompletionStep completion = new CompletionStep();
        pipeline.add(completion);
        context.bind(pipeline);
    }
}
