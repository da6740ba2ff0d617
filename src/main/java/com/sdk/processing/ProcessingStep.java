package com.sdk.processing;

import com.sdk.actions.ExtraFeatureStep;
import com.sdk.actions.FinishStep;
import com.s.ci.OptionalFeatureStep;
import com.sdk.actions.StartStep;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.sdk.core.Pipeline;
import com.s.ec.SdkContext;
import com.galvevik.stream.Observer;
import com.sdk.pipeline.Step;
import com.s.processing.ProcessingState;
import com.sdk.state.ProcessingStateResolver;

import kotlin.Unit;

public final class ProcessingStep implements FlowCallback {
    private final DataResolver<ProcessingState> resolver;

    private ProcessingStep(DataResolver<ProcessingState> resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void apply(Observer observer, Object t) { TimerUtil.dispatch(this, observer, (SdkContext) t); }

    public ProcessingStep() {
        this((DataResolver) new ProcessingStateResolver());
    }

    @Override
    public final void execute(SdkContext ctx) {
        DataResolver<?> resolver = this.resolver;
        
        Pipeline observer = new Pipeline();

        Step first = new StartStep();
        
        observer.add(first);

        boolean enabled = ctx.getState().enabled;
        Object[] args = new Object[1];
        args[0] = Boolean.valueOf(enabled);

        if (ctx.getState().enabled) {
            observer.add(new OptionalFeatureStep());
            observer.add(new ExtraFeatureStep());
        }

        observer.add(new FinishStep());
        Unit block = Unit.INSTANCE;
        
        ctx.resolve(resolver, observer);
    }
}
